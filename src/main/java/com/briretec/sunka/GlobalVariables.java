package com.briretec.sunka;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Random;

/**
 * Static state shared by the whole game; most fields stay unset until MainActivity.onCreate fills
 * them, so nothing may read them earlier.
 */
public class GlobalVariables {
    //"currentActivity" refers to the current main activity(not option menu)
    public static Activity currentActivity;

    //gameDisplay refers to the object that displays the screen
    public static GameDisplay gameDisplay;

    //paint used for drawing
    public static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    //data used for rendering the background
    public static float backgroundRatio;
    public static float backgroundWidth;
    public static float backgroundHeight;
    public static float backgroundOffsetX;
    public static float backgroundOffsetY;

    //shared random number generator
    public static Random random = new Random();

    //screenSizeX and screenSizeY refer to dimensions of screen
    public static int screenSizeX;
    public static int screenSizeY;

    public static UpdateCycle updateCycle;

    //"initialize" gets important data
    public static void initialize() {
        //custom font called "Jungle Fever NF" used to look nicer
        Typeface font = Typeface.createFromAsset(currentActivity.getResources().getAssets(), "font/JungleFeverNF.ttf");
        // currentActivity must be set before this runs because the font comes from its assets;
        // every text drawn with the shared paint then uses this font.
        paint.setTypeface(font);
    }
}
