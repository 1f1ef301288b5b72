package com.briretec.sunka.GameEntity;

/**
 * A gem sown from pot to pot.
 */
public class Pebble extends SpriteEntity
{
    public Pebble(float x, float y, float width, float height, int resourceID)
    {
        super(x, y, width, height, resourceID);
    }
}
