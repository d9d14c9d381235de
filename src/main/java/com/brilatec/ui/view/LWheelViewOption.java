package com.brilatec.ui.view;

/**
 * Settings of an LWheelView, made with a Builder. With cycle on, the wheel runs on past its last
 * item to the first (and back); with it off, it stops at either end.
 */
public class LWheelViewOption {

    private final boolean cycle;

    public LWheelViewOption(Builder builder) {
        this.cycle = builder.cycle;
    }

    public boolean isCycle() {
        return cycle;
    }

    public static class Builder {
        private boolean cycle;

        public Builder setCycle(boolean cycle) {
            this.cycle = cycle;
            return this;
        }
    }
}
