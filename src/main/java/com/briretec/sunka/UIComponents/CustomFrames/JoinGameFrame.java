/*
 * Lets the player type a host IP address and port into Android dialogs, checks them, then opens a
 * client connection. A background thread waits until DataTransmissionManager reports a connection.
 * It then queues a fade, a switch to the online multiplayer screen and a second fade on the master
 * overlay, and sends a ready message. Building the frame opens a server. Cancel stops the
 * connection and interrupts the waiting thread if Join started it. Like the other custom frames,
 * it starts one screen height above its place, slides down with PositionEvents and leaves upward
 * with AccelerationEvents.
 */
package com.briretec.sunka.UIComponents.CustomFrames;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;

import com.briretec.sunka.EntityEvent.AccelerationEvent;
import com.briretec.sunka.EntityEvent.EventController;
import com.briretec.sunka.EntityEvent.PositionEvent;
import com.briretec.sunka.Enum.ScreenState;
import com.briretec.sunka.FileIO.DataTransmissionManager;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.R;
import com.briretec.sunka.Screen.ScreenManager;
import com.briretec.sunka.Screen.TransitionEffect.ChangeScreenTimer;
import com.briretec.sunka.Screen.TransitionEffect.ColorFade;
import com.briretec.sunka.UIComponents.UIButtonFrame;
import com.briretec.sunka.UIComponents.UIFrameWithOverlay;

public class JoinGameFrame extends UIFrameWithOverlay{
	// Button
	private UIButtonFrame hostAddressInput;
	private UIButtonFrame hostPortInput;
	private UIButtonFrame joinButton;
	private UIButtonFrame cancelButton;
	
	// Events
	private boolean frameClosing = false;
	
	// Display
	private final float displacement = GlobalVariables.screenSizeY;
	
	// Host Address
	private String hostAddressString = "Enter the host's ip address";
	private String hostPortString = "Enter the host's port number";
	/**
	 * Carries the dialog title between calls, so an error title set by the OK handler is still
	 * there when the dialog reopens for the same input.
	 */
	private String messageTitle;
	
	// Connection Thread
	private Thread connectionThread = new Thread() {
	        @Override
	        public void run() {
	                while(!DataTransmissionManager.connected()){
	                	try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							ScreenManager.addToMasterOverlay(new MessageFrame("Join game has been interrupted."));
							e.printStackTrace();
							return;
						}
	                }
	                
	                // The fade, the change to onlineMultiplayerGame with zero delay and the second
	                // fade are added in that order to one controller, which is handed to the
	                // master overlay.
	                EventController eventController = new EventController();
	                eventController.addEvent(new ColorFade(true, 0.5f, false, true));
	                eventController.addEvent(new ChangeScreenTimer(0, ScreenState.onlineMultiplayerGame));
	                eventController.addEvent(new ColorFade(false, 0.5f, false, true));
	                ScreenManager.addToMasterOverlay(eventController);
	                // Queued only after the transition is handed over, and only once the
	                // connection is reported.
	                DataTransmissionManager.queueMessageForSending("Client is ready");
	        }
	};
	private boolean connecting = false;
	
	public JoinGameFrame(float x, float y, float width, float height, int frameResID){
		super(x, y, width, height, frameResID);
		
		initialize();
	}
	
	public JoinGameFrame(float x, float y, float width, float height, int frameResID, float padding) {
		super(x, y, width, height, frameResID, padding);
		
		initialize();
	}

	private void initialize(){
		// Opens server
		DataTransmissionManager.openServer();
		
		y -= displacement;
		
		// Make buttons
		float tempWidth = width/5f;													// Temporary variable to help sizing buttons
		// Each input box is an eighth of the height tall and 6/8 of the width wide, starting 1/8
		// in, so it is centred. For a height of 800, the address box is at y + 100 and the port
		// box at y + 300, leaving one empty row between them.
		float tempHeight = height/8f;												// Temporary variable to help sizing buttons
		int textColor = Color.argb(255, 246, 176, 57);								// Colour for the text
		hostAddressInput = new UIButtonFrame(	x + width/8f, 		// Position X
												y + tempHeight, 					// Position Y
												width * (6f/8f), 					// Width
												tempHeight, 						// Height
												R.drawable.frame1_unpressed,		// Background frame
												R.drawable.frame1_pressed,
												R.drawable.frame1_overlay,
												hostAddressString);					// Button text
		hostAddressInput.setTextColor(textColor);
		hostAddressInput.setTextSizeAuto(0, hostAddressInput.getHeight()/4);
		
		hostPortInput = new UIButtonFrame(	x + width/8f, 		// Position X
											y + tempHeight*3, 					// Position Y
											width * (6f/8f), 					// Width
											tempHeight, 						// Height
											R.drawable.frame1_unpressed,		// Background frame
											R.drawable.frame1_pressed,
											R.drawable.frame1_overlay,
											hostPortString);					// Button text
		hostPortInput.setTextColor(textColor);
		hostPortInput.setTextSizeAuto(0, hostPortInput.getHeight()/4);
		
		// Join is centred on the quarter mark and Cancel on the three-quarter mark, both half a
		// tileHeight tall and one tileHeight above the bottom.
		joinButton = new UIButtonFrame(	x + width/4f-tempWidth/2, 	// Position X
										y + height - tileHeight,			// Position Y
										tempWidth, 							// Width
										tileHeight/2, 						// Height
										R.drawable.frame1_unpressed,		// Background frame
										R.drawable.frame1_pressed,
										R.drawable.frame1_overlay,
										"Join game");						// Button text
		joinButton.setTextColor(Color.GREEN);
		joinButton.setTextSizeAuto(0, joinButton.getHeight()/4);
		
		cancelButton = new UIButtonFrame(x + width * 3f/4f-tempWidth/2, 	// Position X
										y + height - tileHeight,			// Position Y
										tempWidth, 							// Width
										tileHeight/2, 						// Height
										R.drawable.frame1_unpressed,		// Background frame
										R.drawable.frame1_pressed,
										R.drawable.frame1_overlay,
										"Cancel");							// Button text
		cancelButton.setTextColor(Color.RED);
		cancelButton.setTextSizeAuto(0, cancelButton.getHeight()/4);
		
		uiSubComponents.add(hostAddressInput);
		uiSubComponents.add(hostPortInput);
		uiSubComponents.add(joinButton);
		uiSubComponents.add(cancelButton);
		
		// All five move down by the same displacement over 0.5, so the form keeps its layout while
		// sliding in.
		uiSubComponents.add(new PositionEvent(this, 0, displacement, 0.5f, true, false));
		uiSubComponents.add(new PositionEvent(hostAddressInput, 0, displacement, 0.5f, true, false));
		uiSubComponents.add(new PositionEvent(hostPortInput, 0, displacement, 0.5f, true, false));
		uiSubComponents.add(new PositionEvent(joinButton, 0,displacement, 0.5f, true, false));
		uiSubComponents.add(new PositionEvent(cancelButton, 0,displacement, 0.5f, true, false));
	}
	
	/**
	 * Opens a dialog with a text field for one of the two inputs. OK copies the text into the
	 * button and validates it. Invalid input sets an error title and calls this method again to
	 * reopen the dialog. Cancel only dismisses it.
	 */
	private void editButtonText(final UIButtonFrame uiBF){
		AlertDialog.Builder alert = new AlertDialog.Builder(GlobalVariables.currentActivity);
		
		// Keep the error title when re-opening for the same input
		if(!("Invalid port number - try again.".equals(messageTitle) & uiBF == hostPortInput) &
				!("Invalid ip address - try again.".equals(messageTitle) & uiBF == hostAddressInput)){
			if(uiBF == hostAddressInput){
				messageTitle = "Enter IP address.";
			} else if(uiBF == hostPortInput){
				messageTitle = "Enter port number.";
			}
		}
		alert.setTitle(messageTitle);

		final EditText input = new EditText(GlobalVariables.currentActivity);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		alert.setView(input);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The button shows the entered text even when it is then rejected. The address is
				// stored before validation, while the port is stored only after it parses.
				uiBF.setText(input.getText().toString());
				
				String userInput = uiBF.getText();
				if(uiBF == hostAddressInput){
					hostAddressString = userInput;
					
					// Test address
					char[] c = hostAddressString.toCharArray();
					boolean isValid = true;
					boolean previousDot = true;
					for(char character: c){
						if(character >= '0' & character <= '9'){
							previousDot = false;
						} else if(character == '.' & !previousDot){
							previousDot = true;
						} else {
							isValid = false;
						}
					}
					if(isValid)
						isValid = c.length > 0 && c[c.length-1] != '.';
					
					// Re-open
					if(!isValid) {
						messageTitle = "Invalid ip address - try again.";
						editButtonText(uiBF);
					} else {
						messageTitle = "";
					}
				} else if(uiBF == hostPortInput){
					try{
						// Any int, including negatives, is accepted here. The 0..65535 range is
						// only enforced in safetyCheck.
						Integer.parseInt(userInput);
						
						hostPortString = userInput;
						messageTitle = "";
					} catch (NumberFormatException e){
						// Re-open
						messageTitle = "Invalid port number - try again.";
						editButtonText(uiBF);
					}
				}
			}
		});
		alert.setNegativeButton("Cancel", 
				new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
		});

		alert.show();
	}
	
	/**
	 * Re-runs the address check on the stored string and range-checks the port. On failure it
	 * shows a message frame on the master overlay and returns false, so Join does nothing.
	 */
	private boolean safetyCheck(){
		// Check ip
		char[] c = hostAddressString.toCharArray();
		boolean isValid = true;
		boolean previousDot = true;
		for(char character: c){
			if(character >= '0' & character <= '9'){
				previousDot = false;
			} else if(character == '.' & !previousDot){
				previousDot = true;
			} else {
				isValid = false;
			}
		}
		if(isValid)
			isValid = c.length > 0 && c[c.length-1] != '.';
		
		// Error if invalid ip
		if(!isValid){
			ScreenManager.addToMasterOverlay(new MessageFrame("Invalid ip address. Please revise your input."));
			return false;
		}
		
		// Test port
		try{
			int port = Integer.parseInt(hostPortString);
			// A port outside 0..65535 is refused like one that does not parse
			if(port < 0 | port > 65535)
				throw new NumberFormatException();
		} catch (NumberFormatException e){
			ScreenManager.addToMasterOverlay(new MessageFrame("Invalid port. Please revise your input."));
			return false;
		}
		return true;
	}
	
	public void update(float deltaTime){
		super.update(deltaTime);
	}
	
	public void render(Canvas canvas){
		super.render(canvas);
	}

	public boolean onTouchEvent(MotionEvent event){
		if(frameClosed | frameClosing){
			return true;
		} else {
			super.onTouchEvent(event);
		}
		
		if(hostAddressInput.isPressed()){
			editButtonText(hostAddressInput);
		} else if(hostPortInput.isPressed()){
			editButtonText(hostPortInput);
		} else if(joinButton.isPressed()){
			if(safetyCheck()){
				// parseInt cannot fail here, because safetyCheck has just parsed the same string.
				DataTransmissionManager.openClient(hostAddressString, Integer.parseInt(hostPortString));
				connectionThread.start();
				// Disabled because the wait thread is already running and a Thread object can only
				// be started once.
				joinButton.setEnabled(false);
				
				connecting = true;
			}
		} else if(cancelButton.isPressed()){
			darkOverlay = new ColorFade(false, 0.5f, 180, 0, 0, 0, true);
			frameClosed = true;
		}
		
		if(frameClosed){
			// Only interrupt a connection attempt that was actually started by Join. The server
			// opened with this frame is stopped either way.
			if(connecting){
				connectionThread.interrupt();
			}
			DataTransmissionManager.stopConnection();
			// The negated helper value sends all five components upward together while the dark
			// overlay fades.
			float accel = -AccelerationEvent.accelYOffScreenValueUp(y, height, height/2, 0.5f);
			uiSubComponents.add(new AccelerationEvent(this, 0, height/2, 0, accel, 0.5f, true));
			uiSubComponents.add(new AccelerationEvent(hostAddressInput, 0, height/2, 0, accel, 0.5f, true));
			uiSubComponents.add(new AccelerationEvent(hostPortInput, 0, height/2, 0, accel, 0.5f, true));
			uiSubComponents.add(new AccelerationEvent(joinButton, 0, height/2, 0, accel, 0.5f, true));
			uiSubComponents.add(new AccelerationEvent(cancelButton, 0, height/2, 0, accel, 0.5f, true));
		}
		return true;
	}
}
