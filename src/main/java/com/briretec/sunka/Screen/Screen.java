/*
 * Base class for screens that keeps entities in four layers, drawn from underlay up to overlay and
 * offered touches in the reverse order. New entities go through pending lists that update merges
 * only after the current layers have been pruned and updated. Update and render walk copies of
 * each layer, so entities can queue additions or flag themselves for removal while the layer is
 * being iterated. Flagged entities are removed from the real layers at the start of update by
 * checking getNeedsRemoval.
 */
package com.briretec.sunka.Screen;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.briretec.sunka.Interfaces.GameEntityInterface;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class Screen {

    ArrayList<GameEntityInterface> underlay = new ArrayList<GameEntityInterface>();
    ArrayList<GameEntityInterface> gameEntities = new ArrayList<GameEntityInterface>();
    ArrayList<GameEntityInterface> userInterface = new ArrayList<GameEntityInterface>();
    ArrayList<GameEntityInterface> overlay = new ArrayList<GameEntityInterface>();

    /**
     * Pending additions, moved into the matching layer at the end of each update.
     */
    ArrayList<GameEntityInterface> addToUnderlay = new ArrayList<GameEntityInterface>();
    ArrayList<GameEntityInterface> addToGameEntities = new ArrayList<GameEntityInterface>();
    ArrayList<GameEntityInterface> addToUserInterface = new ArrayList<GameEntityInterface>();
    ArrayList<GameEntityInterface> addToOverlay = new ArrayList<GameEntityInterface>();

    public void addToUnderlay(GameEntityInterface gameEntity) {
        addToUnderlay.add(gameEntity);
    }

    public void addToGameEntities(GameEntityInterface gameEntity) {
        addToGameEntities.add(gameEntity);
    }

    public void addToUserInterface(GameEntityInterface gameEntity) {
        addToUserInterface.add(gameEntity);
    }

    public void addToOverlay(GameEntityInterface gameEntity) {
        addToOverlay.add(gameEntity);
    }

    public void update(float delta) {
        // Pruning before updating means a flagged entity gets no further update call.
        removeFromArrayList(underlay.iterator());
        removeFromArrayList(gameEntities.iterator());
        removeFromArrayList(userInterface.iterator());
        removeFromArrayList(overlay.iterator());

        // Each layer is copied, so an entity's update can change the layer without disturbing this
        // loop.
        updateArrayList(delta, new ArrayList<GameEntityInterface>(underlay).iterator());
        updateArrayList(delta, new ArrayList<GameEntityInterface>(gameEntities).iterator());
        updateArrayList(delta, new ArrayList<GameEntityInterface>(userInterface).iterator());
        updateArrayList(delta, new ArrayList<GameEntityInterface>(overlay).iterator());

        // Merged last, so entities queued during this frame get their first update on the next
        // one.
        underlay.addAll(addToUnderlay);
        addToUnderlay.clear();
        gameEntities.addAll(addToGameEntities);
        addToGameEntities.clear();
        userInterface.addAll(addToUserInterface);
        addToUserInterface.clear();
        overlay.addAll(addToOverlay);
        addToOverlay.clear();
    }

    private void removeFromArrayList(Iterator itr) {
        while (itr.hasNext()) {
            GameEntityInterface gameEntity = (GameEntityInterface) itr.next();
            if (gameEntity.getNeedsRemoval())
                itr.remove();
        }
    }

    private void updateArrayList(float delta, Iterator itr) {
        while (itr.hasNext()) {
            GameEntityInterface gameEntity = (GameEntityInterface) itr.next();
            gameEntity.update(delta);
        }
    }

    public void render(Canvas canvas) {
        // Layers are drawn back to front, so the overlay ends up on top.
        renderArrayList(canvas, new ArrayList<GameEntityInterface>(underlay).iterator());
        renderArrayList(canvas, new ArrayList<GameEntityInterface>(gameEntities).iterator());
        renderArrayList(canvas, new ArrayList<GameEntityInterface>(userInterface).iterator());
        renderArrayList(canvas, new ArrayList<GameEntityInterface>(overlay).iterator());

    }

    private void renderArrayList(Canvas canvas, Iterator itr) {
        while (itr.hasNext()) {
            GameEntityInterface gameEntity = (GameEntityInterface) itr.next();

            // Layers may hold null entries, which are skipped.
            if (gameEntity == null) {
                continue;
            }

            if (gameEntity.getNeedsRemoval()) {
                // The iterator walks a copy, so this drops the entity only from that copy; it is
                // simply not drawn, and update removes it from the layer.
                itr.remove();
            }
            else {
                gameEntity.render(canvas);
            }
        }
    }

    /**
     * Touches go front to back, starting with the overlay, and within a layer the last-added
     * entity comes first, matching draw order. The first entity that returns true stops the
     * search, so nothing beneath it sees the event. The live lists are walked, not copies.
     */
    public void onTouchEvent (MotionEvent motionEvent) {
        boolean consumed = false;
        for (int i = overlay.size() - 1; i >= 0; i --) {
            if (overlay.get(i).onTouchEvent(motionEvent)) {
                consumed = true;
                break;
            }
        }
        if (!consumed)
            for (int i = userInterface.size() - 1; i >= 0; i --) {
                if (userInterface.get(i).onTouchEvent(motionEvent)) {
                    consumed = true;
                    break;
                }
            }
         if (!consumed)
            for (int i = gameEntities.size() - 1; i >= 0; i --) {
                if (gameEntities.get(i).onTouchEvent(motionEvent)) {
                    consumed = true;
                    break;
                }
            }
        if (!consumed)
            for (int i = underlay.size() - 1; i >= 0; i --) {
                if (underlay.get(i).onTouchEvent(motionEvent)) {
                    break;
                }
            }
    }
}
