package com.briledor.photoframe;

/**
 * DisplayNewActivity for the kids frames: the framed photo goes on to KidsTextAndStickers.
 */
public class DisplayKidsActivity extends DisplayNewActivity {

    /**
     * Only the destination differs; picking the photo and flattening are inherited.
     */
    @Override
    Class<?> nextActivity() {
        return KidsTextAndStickers.class;
    }
}
