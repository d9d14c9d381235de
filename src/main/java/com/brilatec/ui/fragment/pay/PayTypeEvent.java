package com.brilatec.ui.fragment.pay;

/**
 * What an order buys; {@link #getValue()} is the product type the shop's order pages take as
 * {@code type} (the same codes the product and jump types carry).
 */
public enum PayTypeEvent {
    ALBUM(2), VIP(3), ZHUANTI(12), COLUMN(16), AUDIOALBUM(19), LIVE(20), EBOOK(21);

    private final int value;

    PayTypeEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
