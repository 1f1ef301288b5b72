/*
 * Hosts an online game. It opens a server, shows the local IP address and port, and waits on a
 * background thread until the peer's last received message is "Client is ready". The thread then
 * sets the volatile peerConnected flag and queues a fade, a switch to the online multiplayer
 * screen and a fade back in. update() also watches that flag on the UI side and queues the same
 * transition once, marking the frame closed. Abort interrupts the thread, stops the connection and
 * slides the frame off-screen.
 */
package com.briretec.sunka.UIComponents.CustomFrames;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.briretec.sunka.EntityEvent.AccelerationEvent;
import com.briretec.sunka.EntityEvent.EventController;
import com.briretec.sunka.EntityEvent.PositionEvent;
import com.briretec.sunka.Enum.ScreenState;
import com.briretec.sunka.FileIO.DataTransmissionManager;
import com.briretec.sunka.GameEntity.AnimationEntity;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.Graphics.Frame;
import com.briretec.sunka.Graphics.ImageManager;
import com.briretec.sunka.R;
import com.briretec.sunka.Screen.ScreenManager;
import com.briretec.sunka.Screen.TransitionEffect.ChangeScreenTimer;
import com.briretec.sunka.Screen.TransitionEffect.ColorFade;
import com.briretec.sunka.UIComponents.UIButtonFrame;
import com.briretec.sunka.UIComponents.UIFrameWithOverlay;
import com.briretec.sunka.UIComponents.UIUtilities;

import java.util.LinkedList;

public class HostGameFrame extends UIFrameWithOverlay {
    private UIButtonFrame abortButton;
    private boolean frameClosing = false;
    private AnimationEntity connectingAnimation;
    private UIButtonFrame playerAddress;
    private UIButtonFrame playerPort;

    /**
     * Written by hostingThread and read by update() and render() on the UI thread, which is why it
     * is volatile.
     */
    private volatile boolean peerConnected = false;
    /**
     * Static and computed once, on first construction, then shared by all instances; -1 means not
     * yet measured.
     */
    private static float connectionFontSize = -1;
    private static float connectionFontYOffset = -1;

    public HostGameFrame(float x, float y, float width, float height, int resId) {
        super(x, y, width, height, resId);
        initialize();
    }

    public HostGameFrame(float x, float y, float width, float height, int resId, float padding) {
        super(x, y, width, height, resId, padding);
        initialize();
    }

    private void initialize() {
        // The server is opened before the waiting thread starts, so the thread polls a server that
        // already exists.
        DataTransmissionManager.openServer();

        // hostingThread is a field initializer, so it has already been created before this
        // constructor body runs even though it is declared further down.
        hostingThread.start();

        float startY = y;
        // Places the frame one full height above the top edge; the PositionEvents below carry it
        // back down over 0.5 s.
        y = -height;

        float abortWidth = width / 5;
        float playerInfoHeight = height / 10;

        playerAddress = new UIButtonFrame(x + width / 8, y + playerInfoHeight, width * 6 / 8, playerInfoHeight, R.drawable.frame1_unpressed, R.drawable.frame1_pressed);
        playerAddress.setText("Your ip address: " + DataTransmissionManager.getIp());
        playerAddress.setTextColor(Color.argb(255, 246, 176, 57));
        playerAddress.setTextSizeAuto(0, playerAddress.getHeight() / 4);
        // Disabled buttons used only as text labels for the address and port.
        playerAddress.setEnabled(false);

        playerPort = new UIButtonFrame(x + width / 8, y + playerInfoHeight * 2.5f, width * 6 / 8, playerInfoHeight, R.drawable.frame1_unpressed, R.drawable.frame1_pressed);
        playerPort.setText("Your port: " + DataTransmissionManager.getPort());
        playerPort.setTextColor(Color.argb(255, 246, 176, 57));
        playerPort.setTextSizeAuto(0, playerPort.getHeight() / 4);
        playerPort.setEnabled(false);

        abortButton = new UIButtonFrame(x + width / 2 - abortWidth / 2, y + height - tileHeight, abortWidth, tileHeight / 2, R.drawable.frame1_unpressed, R.drawable.frame1_pressed, R.drawable.frame1_overlay, "Abort");
        abortButton.setTextColor(Color.RED);
        abortButton.setTextSizeAuto(0, abortButton.getHeight() / 4);

        // Size of a single frame in the 4x2 loading animation sheet
        int width = ImageManager.getBitmapWidth(R.drawable.loading_animation) / 4;
        // These locals shadow the width and height fields, which is why the fields are reached
        // through this below. For example, a 512x256 sheet gives 128x128 frames, read left to
        // right, top row first.
        int height = ImageManager.getBitmapHeight(R.drawable.loading_animation) / 2;
        Frame[] frames = {new Frame(0, 0),
                new Frame(width, 0),
                new Frame(width * 2, 0),
                new Frame(width * 3, 0),
                new Frame(0, height),
                new Frame(width, height),
                new Frame(width * 2, height),
                new Frame(width * 3, height)
        };
        connectingAnimation = new AnimationEntity(this.x + this.width * 5 / 8, this.y + this.height / 2, this.height / 5, this.height / 5, width, height, frames, 0.05f, R.drawable.loading_animation);

        if (connectionFontSize < 0) {
            connectionFontSize = UIUtilities.findTextSizeByWidth("Waiting for peer...", this.width / 3);

            Rect rect = new Rect();
            GlobalVariables.paint.setTextSize(connectionFontSize);
            // Half the measured text height is later subtracted to centre the status text
            // vertically against the animation.
            GlobalVariables.paint.getTextBounds("Waiting for peer...", 0, 18, rect);

            connectionFontYOffset = rect.height() / 2;
        }

        uiSubComponents.add(playerAddress);
        uiSubComponents.add(playerPort);
        uiSubComponents.add(abortButton);
        uiSubComponents.add(connectingAnimation);

        uiSubComponents.add(new PositionEvent(this, 0, startY + this.height, 0.5f, true, false));
        uiSubComponents.add(new PositionEvent(playerAddress, 0, startY + this.height, 0.5f, true, false));
        uiSubComponents.add(new PositionEvent(playerPort, 0, startY + this.height, 0.5f, true, false));
        uiSubComponents.add(new PositionEvent(abortButton, 0, startY + this.height, 0.5f, true, false));
        uiSubComponents.add(new PositionEvent(connectingAnimation, 0, startY + this.height, 0.5f, true, false));
    }

    // Waits until the client reports it is ready, then switches to the online game
    private Thread hostingThread = new Thread() {
        @Override
        public void run() {
            LinkedList<String> messages = DataTransmissionManager.getReceivedMessages();

            // Polls once a second until at least one message has arrived. An interrupt shows a
            // message and ends the thread, leaving peerConnected false.
            while (messages.isEmpty()) {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    ScreenManager.addToMasterOverlay(new MessageFrame("Host game has been interrupted."));
                    return;
                }
            }

            String message = messages.getLast();
            // Only the most recent message is checked, and it is fetched again from
            // DataTransmissionManager on each one-second poll.
            while (!message.equals("Client is ready")) {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    ScreenManager.addToMasterOverlay(new MessageFrame("Host game has been interrupted."));
                    return;
                }

                message = DataTransmissionManager.getReceivedMessages().getLast();
            }

            peerConnected = true;

            EventController eventController = new EventController();

            eventController.addEvent(new ColorFade(true, 0.5f, false, true));
            eventController.addEvent(new ChangeScreenTimer(0, ScreenState.onlineMultiplayerGame));
            eventController.addEvent(new ColorFade(false, 0.5f, false, true));

            // The transition is queued on the master overlay from this background thread.
            ScreenManager.addToMasterOverlay(eventController);
        }
    };

    @Override
    public void update(float v) {
        super.update(v);

        // The server thread publishes its port once it listens
        if (!playerPort.getText().equals("Your port: " + DataTransmissionManager.getPort()))
            playerPort.setText("Your port: " + DataTransmissionManager.getPort());

        // While waiting, the loading animation is kept visible.
        if (!peerConnected)
            connectingAnimation.setVisible(true);
        else if (!frameClosed) {
            // Queued once: the frame is closed from then on
            frameClosed = true;

            EventController eventController = new EventController();

            eventController.addEvent(new ColorFade(true, 0.5f, false, true));
            eventController.addEvent(new ChangeScreenTimer(0, ScreenState.onlineMultiplayerGame));
            eventController.addEvent(new ColorFade(false, 0.5f, false, true));

            ScreenManager.getCurrentScreen().addToOverlay(eventController);
        }
    }

    @Override
    public void render(Canvas canvas) {
        super.render(canvas);

        GlobalVariables.paint.setColor(Color.WHITE);
        GlobalVariables.paint.setTextSize(connectionFontSize);

        // The status text is drawn to the left of the animation, half the frame width before its
        // x, and centred on the animation's vertical midpoint.
        if (!peerConnected)
            canvas.drawText("Waiting for peer...", connectingAnimation.getX() - width/2, connectingAnimation.getY() + connectingAnimation.getHeight() / 2 - connectionFontYOffset, GlobalVariables.paint);
        else
            canvas.drawText("Peer connected!", connectingAnimation.getX() - width/2, connectingAnimation.getY() + connectingAnimation.getHeight() / 2 - connectionFontYOffset, GlobalVariables.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // After closing, touches are swallowed and abort cannot fire again.
        if (frameClosed | frameClosing)
            return true;

        super.onTouchEvent(motionEvent);

        if (abortButton.isPressed()) {
            // Interrupting makes the thread's sleep throw, so it shows its interrupted message and
            // exits instead of switching screens.
            if (hostingThread.isAlive())
                hostingThread.interrupt();

            darkOverlay = new ColorFade(false, 0.5f, 180, 0, 0, 0, true);
            frameClosed = true;
            ScreenManager.getCurrentScreen().addToOverlay(new MessageFrame("You have aborted hosting the game."));
        }

        // Because the guard at the top returns once frameClosed is set, this block runs only in
        // the same call where abort was pressed. A close set by update() does not slide the frame
        // away here.
        if (frameClosed) {
            hostingThread.interrupt();
            DataTransmissionManager.stopConnection();

            float time = 0.5f;
            float yOffScreen = -AccelerationEvent.accelYOffScreenValueUp(y, height, height / 2, time);
            float initVel = height / 2;

            // Every component gets the same upward acceleration and the same 0.5 s duration so
            // they leave the screen together.
            uiSubComponents.add(new AccelerationEvent(playerAddress, 0, initVel, 0, yOffScreen, time, true));
            uiSubComponents.add(new AccelerationEvent(playerPort, 0, initVel, 0, yOffScreen, time, true));
            uiSubComponents.add(new AccelerationEvent(this, 0, initVel, 0, yOffScreen, time, true));
            uiSubComponents.add(new AccelerationEvent(connectingAnimation, 0, initVel, 0, yOffScreen, time, true));
            uiSubComponents.add(new AccelerationEvent(abortButton, 0, initVel, 0, yOffScreen, time, true));
        }

        return true;
    }
}
