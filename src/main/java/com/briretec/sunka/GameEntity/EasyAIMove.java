package com.briretec.sunka.GameEntity;

import java.util.Random;

/**
 * Easy AI move on its own thread: picks a random non-empty pot on its side and plays it.
 */
public class EasyAIMove extends Thread
{
    TrayEasyAI tray;
    SmallPot[] smallPots;

    public EasyAIMove(TrayEasyAI tray, SmallPot[] smallPots)
    {
        this.tray = tray;
        this.smallPots = smallPots;
    }

    @Override
    public void run()
    {
        // Pause so the AI's move doesn't appear instantly after the player's.
        try{ Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }

        boolean moveDone = false;
        while(!moveDone)
        {
            // generates a random pot from the B player for the AI player to
            // distribute stones from
            int rand = new Random().nextInt(7) + 7;

            // will try again if the generated pot has no stones
            if(smallPots[rand].getPebbleCount() != 0)
            {
                tray.waitTime = 150;

                // hightlight pot so user can see what the AI player is thinking
                smallPots[rand].highlightConsecutivePots(true);
                try{ Thread.sleep(150); } catch (InterruptedException e) { e.printStackTrace(); }
                smallPots[rand].highlightConsecutivePots(false);

                tray.distributePebblesAI(rand);

                tray.toggleLockedPots();

                moveDone = true;
            }
        }

        // Cleared last so the tray only treats the AI as done after the move and the lock toggle.
        tray.AIThinking = false;
    }
}
