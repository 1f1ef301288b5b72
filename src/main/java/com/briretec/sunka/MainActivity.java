package com.briretec.sunka;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.briretec.sunka.Audio.SoundManager;
import com.briretec.sunka.Graphics.ImageManager;
import com.briretec.sunka.Screen.MainBackground;
import com.briretec.sunka.Screen.ScreenManager;

public class MainActivity extends Activity {
    //"onCreate" is the first function called when the game is ran
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //"activity_main.xml" is the only layout file
        setContentView(R.layout.activity_main);

        //find the object that "displays" the game
        GlobalVariables.gameDisplay = findViewById(R.id.gameDisplay);

        //screen dimensions for later use
        Display display = getWindowManager().getDefaultDisplay();
        // The screen size in pixels is stored before any initializer below runs.
        Point size = new Point();
        display.getSize(size);
        GlobalVariables.screenSizeX = size.x;
        GlobalVariables.screenSizeY = size.y;

        //initialize data (see initialize within)
        GlobalVariables.currentActivity = this;
        // currentActivity is set before these calls because GlobalVariables.initialize loads its
        // font through it.
        GameSettings.initialize();
        ImageManager.initialize();
        MainBackground.initialize();
        ScreenManager.initialize();
        GlobalVariables.initialize();

        //creates and then starts the thread called "updateCycle", which updates things up to 60 times per second
        GlobalVariables.updateCycle = new UpdateCycle();
        // The update thread starts only after every manager is initialized, since each loop calls
        // ScreenManager.update and redraws through gameDisplay.
        GlobalVariables.updateCycle.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        //"menu_main.xml" is the only option menu file
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //this game does not use any of the options menu
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Wakes the update thread if it is waiting in its pause loop; music resumes only when
        // enabled in the settings.
        super.onResume();
        //resumes the music BGM and the game cycle
        if (GlobalVariables.updateCycle != null)
            GlobalVariables.updateCycle.onResume();
        if (GameSettings.musicOn == true)
            SoundManager.resumeBGM();

    }

    @Override
    protected void onPause() {
        // This only clears the running flag, so the update thread blocks after finishing its
        // current frame.
        super.onPause();
        //pauses the music BGM and the game cycle
        if (GlobalVariables.updateCycle != null)
            GlobalVariables.updateCycle.onPause();
        if (GameSettings.musicOn == true)
            SoundManager.pauseBGM();
    }

    @Override
    protected void onStop() {
        // Repeating the pause here only clears the same flag again and pauses music that is still
        // playing.
        super.onStop();
        //pauses the music BGM and the game cycle
        if (GlobalVariables.updateCycle != null)
            GlobalVariables.updateCycle.onPause();
        if (GameSettings.musicOn == true)
            SoundManager.pauseBGM();
    }

    //"onTouchEvent" is the event for when the screen is pushed
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //pass the touchEvent to screenManager, which will direct the command to one of the screens
        ScreenManager.onTouchEvent(event);
        // Screens get every touch; the result of ScreenManager.onTouchEvent is ignored and the
        // default handling decides what is returned.
        return super.onTouchEvent(event);
    }
}
