/*
 * Drives the online setup menu, which first offers Host, Join and Back buttons and then swaps them
 * for either a hosting view or a joining form. Screen.onTouchEvent hands each touch to the buttons
 * first, and onTouchEvent here then reads which one was released. Hosting shows this device's
 * address and starts a background thread that polls DataTransmissionManager until the joining side
 * reports it is ready. Joining collects an IP and a port through dialogs in editButtonText and
 * connects when OK is pressed. Buttons go straight into userInterface rather than the pending
 * lists, so they take effect at once.
 */
package com.briretec.sunka.Screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;

import com.briretec.sunka.Enum.ScreenState;
import com.briretec.sunka.FileIO.DataTransmissionManager;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.R;
import com.briretec.sunka.UIComponents.UIButtonFrame;

import java.util.LinkedList;

public class OnlineSetupScreen extends Screen {

    /**
     * The join-form fields stay null until showJoiningScreen runs, and showHostingScreen replaces
     * backButton with a new button.
     */
    private UIButtonFrame hostButton, joinButton, backButton, okButton, cancelButton, ipInput, portInput;
    private int padding = 8;
    /**
     * 0 is the Host/Join menu, 1 the hosting view and 2 the join form; render draws extra text
     * only for 1 and 2.
     */
    private int screenNumber = 0;
    /**
     * ip and port hold the values shown on the hosting view or typed on the join form, and
     * messageTitle carries the dialog title from one editButtonText call to the next.
     */
    private String ip = "", port = "", userInput = "", messageTitle = "";

    public OnlineSetupScreen() {

        // The server is opened as soon as this screen is built, before the player picks Host or
        // Join.
        DataTransmissionManager.openServer();

        /*
         * Host-Join screen
         */

        float uiBFW = GlobalVariables.screenSizeX / 2;
        // Five button rows and six paddings share the lower three quarters of the screen; with a
        // height of 1000 this is (750 - 48) / 5, about 140 per button.
        float uiBFH = (GlobalVariables.screenSizeY * 3 / 4 - padding * 6) / 5;

        // A left edge at a quarter of the width and a width of half the screen centre the buttons
        // horizontally.
        float uiBFX = GlobalVariables.screenSizeX / 4;
        float uiBFY = GlobalVariables.screenSizeY / 4 + padding * 2;

        // Host button
        hostButton = new UIButtonFrame(uiBFX, uiBFY, uiBFW, uiBFH, R.drawable.menu_button_unpressed, R.drawable.menu_button_pressed,
                R.drawable.menu_button_overlay, "Host");
        hostButton.setTextSizeAuto(10, 8);
        hostButton.setTextColor(Color.WHITE);
        userInterface.add(hostButton);

        // Each following button moves down one button height plus one padding.
        uiBFY += uiBFH + padding;

        // Join button
        joinButton = new UIButtonFrame(uiBFX, uiBFY, uiBFW, uiBFH, R.drawable.menu_button_unpressed, R.drawable.menu_button_pressed,
                R.drawable.menu_button_overlay, "Join");
        joinButton.setTextSizeAuto(10, 8);
        joinButton.setTextColor(Color.WHITE);
        userInterface.add(joinButton);

        uiBFY += uiBFH + padding;

        // back button
        backButton = new UIButtonFrame(uiBFX, uiBFY, uiBFW, uiBFH, R.drawable.menu_button_unpressed, R.drawable.menu_button_pressed,
                R.drawable.menu_button_overlay, "Back");
        backButton.setTextSizeAuto(10, 8);
        backButton.setTextColor(Color.WHITE);
        userInterface.add(backButton);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
    }

    @Override
    public void render(Canvas canvas) {
        super.render(canvas);

        if (screenNumber == 1) {

            canvas.drawText("Your IP: " + ip, 10, 200, GlobalVariables.paint);
            canvas.drawText("Your port: " + port, 200, 400, GlobalVariables.paint);

        }
        else if (screenNumber == 2) {

            canvas.drawText("Enter IP: ", 200, 200, GlobalVariables.paint);
            canvas.drawText("Enter port: ", 200, 400, GlobalVariables.paint);

        }
    }

    @Override
    public void onTouchEvent(MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);

        int action = motionEvent.getAction();

        // Buttons act on release, and super.onTouchEvent has already passed this event to them, so
        // isPressed reflects this touch.
        if (action == MotionEvent.ACTION_UP) {

            if (hostButton.isPressed()) {
                ScreenManager.isHost = true;
                // Clearing the layer removes the menu buttons before the hosting view adds its own
                // Back button.
                userInterface.clear();
                screenNumber = 1;
                // Read here so render can show them while screenNumber is 1.
                ip = DataTransmissionManager.getIp();
                port = "" + DataTransmissionManager.getPort();
                showHostingScreen();

                // The wait runs on its own thread, so the touch handler returns and the screen
                // stays responsive.
                new Thread() {
                    @Override
                    public void run() {
                        LinkedList<String> receivedMessages = DataTransmissionManager.getReceivedMessages();

                        // First wait: poll once a second until any message has arrived, since
                        // getLast on an empty LinkedList throws.
                        while (receivedMessages.isEmpty()) {
                            try {
                                Thread.sleep(1000);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        String msg = receivedMessages.getLast();

                        // Second wait: only the newest message is compared, and each later poll
                        // fetches the list again and rereads its last entry.
                        while (!msg.equals("Client is ready")) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            msg = DataTransmissionManager.getReceivedMessages().getLast();
                        }

                        // This switch runs on the background thread, not on the thread that
                        // handled the touch.
                        ScreenManager.changeScreen(ScreenState.onlineMultiplayerGame);
                    }
                }.start();
            }
            else if (joinButton.isPressed()) {
                ScreenManager.isHost = false;
                userInterface.clear();
                // Setting screenNumber makes render draw the IP and port labels beside the join
                // form.
                screenNumber = 2;
                showJoiningScreen();
            }
            else if (backButton.isPressed()) {
                ScreenManager.changeScreen(ScreenState.gameSelection);
            }
            // The join screen buttons only exist once the join screen has been shown
            else if (ipInput != null && ipInput.isPressed()) {
                editButtonText(ipInput);
            }
            else if (portInput != null && portInput.isPressed()) {
                editButtonText(portInput);
            }
            else if (okButton != null && okButton.isPressed()) {
                // A port is stored only once it parses, so an empty one is the only bad value
                if (port.isEmpty()) {
                    showConnectionErrorMessage();
                    return;
                }
                // parseInt does not throw here because editButtonText stores a port only after it
                // has parsed.
                DataTransmissionManager.openClient(ip, Integer.parseInt(port));
                // If no connection came up, nothing else happens and the join form stays on
                // screen.
                if (DataTransmissionManager.connected()) {
                    ScreenManager.changeScreen(ScreenState.onlineMultiplayerGame);
                    // This text is exactly what the host's waiting thread compares against, so
                    // both sides must keep it identical.
                    DataTransmissionManager.queueMessageForSending("Client is ready");

                }
            }
            else if (cancelButton != null && cancelButton.isPressed()) {
                ScreenManager.changeScreen(ScreenState.gameSelection);
            }
        }
    }

    private void showHostingScreen() {

        /*
         * Host screen
         */

        float uiBFW = GlobalVariables.screenSizeX / 2;
        float uiBFH = (GlobalVariables.screenSizeY * 3 / 4 - padding * 6) / 5;

        float uiBFX = GlobalVariables.screenSizeX / 4;
        // Back sits 200 units above the bottom edge plus two paddings, leaving the upper area for
        // the IP and port text drawn in render.
        float uiBFY = GlobalVariables.screenSizeY - 200 + padding * 2;

        // Back button
        backButton = new UIButtonFrame(uiBFX, uiBFY, uiBFW, uiBFH, R.drawable.menu_button_unpressed, R.drawable.menu_button_pressed,
                R.drawable.menu_button_overlay, "Back");
        backButton.setTextSizeAuto(10, 8);
        backButton.setTextColor(Color.WHITE);
        userInterface.add(backButton);
    }

    private void showJoiningScreen() {

        /*
         * Join screen
         */

        float uiBFW = GlobalVariables.screenSizeX / 2;
        float uiBFH = (GlobalVariables.screenSizeY * 3 / 4 - padding * 6) / 5;

        float uiBFX = GlobalVariables.screenSizeX / 4;
        // The form stacks IP, port and OK downward from halfway down the screen.
        float uiBFY = GlobalVariables.screenSizeY / 2 + padding * 2;

        // Enter IP button
        ipInput = new UIButtonFrame(uiBFX, uiBFY, uiBFW, uiBFH, R.drawable.menu_button_unpressed, R.drawable.menu_button_pressed,
                R.drawable.menu_button_overlay, "Enter IP");
        ipInput.setTextSizeAuto(10, 8);
        ipInput.setTextColor(Color.WHITE);
        userInterface.add(ipInput);

        uiBFY += uiBFH + padding;

        // Enter port button
        portInput = new UIButtonFrame(uiBFX, uiBFY, uiBFW, uiBFH, R.drawable.menu_button_unpressed, R.drawable.menu_button_pressed,
                R.drawable.menu_button_overlay, "Enter port");
        portInput.setTextSizeAuto(10, 8);
        portInput.setTextColor(Color.WHITE);
        userInterface.add(portInput);

        uiBFY += uiBFH + padding;

        // OK button
        okButton = new UIButtonFrame(uiBFX, uiBFY, uiBFW, uiBFH, R.drawable.menu_button_unpressed, R.drawable.menu_button_pressed,
                R.drawable.menu_button_overlay, "OK");
        okButton.setTextSizeAuto(10, 8);
        okButton.setTextColor(Color.WHITE);
        userInterface.add(okButton);

        // Cancel shares OK's row, shifted right by one button width plus padding; with a width of
        // 1080, OK starts at 270 and Cancel at 270 + 540 + 8 = 818.
        uiBFX += uiBFW + padding;

        // Cancel button
        cancelButton = new UIButtonFrame(uiBFX, uiBFY, uiBFW, uiBFH, R.drawable.menu_button_unpressed, R.drawable.menu_button_pressed,
                R.drawable.menu_button_overlay, "Cancel");
        cancelButton.setTextSizeAuto(10, 8);
        cancelButton.setTextColor(Color.WHITE);
        userInterface.add(cancelButton);
    }

    /**
     * Opens a text-entry dialog for the IP or port button, and its OK handler copies the typed
     * text onto the button and into ip or port.
     */
    private void editButtonText(final UIButtonFrame uiBF) {

        AlertDialog.Builder alert = new AlertDialog.Builder(GlobalVariables.currentActivity);

        // After a bad port, the error title is kept so that the reopened port dialog shows it
        // instead of the normal prompt.
        if (!("Invalid port number - try again.".equals(messageTitle) && uiBF == portInput)) {
            if (uiBF == ipInput) {
                messageTitle = "Enter IP address.";
            }
            else if (uiBF == portInput) {
                messageTitle = "Enter port number.";
            }
        }

        alert.setTitle(messageTitle);


        final EditText input = new EditText(GlobalVariables.currentActivity);
        input.setInputType(InputType.TYPE_CLASS_TEXT);

        alert.setView(input);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The typed text becomes the button label even when it then fails as a port, so
                // the label can show a rejected value while port keeps its last valid one.
                uiBF.setText(input.getText().toString());
                userInput = uiBF.getText();

                if (uiBF == ipInput) {
                    // The IP is kept exactly as typed, with no format check here.
                    ip = userInput;
                }
                else if (uiBF == portInput) {
                    try {
                        // For example, 8080 is stored and clears the error title, while 80a
                        // throws, sets the error title and reopens the same dialog.
                        Integer.parseInt(userInput);
                        port = userInput;
                        messageTitle = "";
                    }
                    catch (NumberFormatException e) {
                        messageTitle = "Invalid port number - try again.";
                        editButtonText(uiBF);
                    }
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancelling leaves ip, port and messageTitle as they were, so an error title set
                // earlier still shows the next time the port dialog opens.
                dialog.cancel();
            }
        });

        alert.show();
    }

    /**
     * Called only when OK is pressed with no valid port entered.
     */
    private void showConnectionErrorMessage() {
        AlertDialog.Builder alert = new AlertDialog.Builder(GlobalVariables.currentActivity);

        alert.setTitle("An error occurred - please try again.");

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.show();
    }
}
