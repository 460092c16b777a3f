// Stand-in for the Bukkit API: a firework effect and its builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    private final Type type;
    private final List<Color> colors;
    private final List<Color> fadeColors;
    private final boolean flicker;
    private final boolean trail;

    private FireworkEffect(Builder builder) {
        this.type = builder.type;
        this.colors = builder.colors;
        this.fadeColors = builder.fadeColors;
        this.flicker = builder.flicker;
        this.trail = builder.trail;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "FireworkEffect{type=" + type + ", colors=" + colors + ", fadeColors=" + fadeColors + ", flicker=" + flicker + ", trail=" + trail + "}";
    }

    public enum Type {
        BALL,
        BALL_LARGE,
        STAR,
        BURST,
        CREEPER
    }

    public static final class Builder {
        private Type type = Type.BALL;
        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fadeColors = new ArrayList<>();
        private boolean flicker = false;
        private boolean trail = false;

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder withColor(Color color) {
            colors.add(color);
            return this;
        }

        public Builder withFade(Color color) {
            fadeColors.add(color);
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        /**
         * Unlike Bukkit, which throws when no colour was added, this stub builds a colourless
         * effect that shares the builder's lists, so later withColor calls change it.
         */
        public FireworkEffect build() {
            return new FireworkEffect(this);
        }
    }
}
