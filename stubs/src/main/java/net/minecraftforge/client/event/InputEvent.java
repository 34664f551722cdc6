// Stand-in for Forge's InputEvent (game bus, client): mouse button and wheel input, cancelable before the game reacts.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public abstract static class MouseButton extends InputEvent {
        private final int button;

        /**
         * The action is discarded here; Forge's event keeps it for getAction.
         */
        protected MouseButton(int button, int action) {
            this.button = button;
        }

        /** 0 = left, 1 = right, 2 = middle. */
        public int getButton() {
            return button;
        }

        @Cancelable
        public static class Pre extends MouseButton {
            public Pre(int button, int action) {
                super(button, action);
            }
        }
    }

    @Cancelable
    public static class MouseScrollingEvent extends InputEvent {
        public MouseScrollingEvent(double scrollDelta) {
        }
    }
}
