// Stand-in for the loader's class net.neoforged.neoforge.client.event.InputEvent, written from the mod's calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {
	protected InputEvent() {
	}

	/** A keyboard key was pressed, repeated or released (GLFW key code, scan code, action, modifiers). */
	public static class Key extends InputEvent {
		private final int key;
		private final int scanCode;
		private final int action;
		private final int modifiers;

		public Key(int key, int scanCode, int action, int modifiers) {
			this.key = key;
			this.scanCode = scanCode;
			this.action = action;
			this.modifiers = modifiers;
		}

		public int getKey() {
			return key;
		}

		public int getScanCode() {
			return scanCode;
		}

		public int getAction() {
			return action;
		}

		public int getModifiers() {
			return modifiers;
		}
	}

	public abstract static class MouseButton extends InputEvent {
		private final int button;
		private final int action;
		private final int modifiers;

		protected MouseButton(int button, int action, int modifiers) {
			this.button = button;
			this.action = action;
			this.modifiers = modifiers;
		}

		public int getButton() {
			return button;
		}

		public int getAction() {
			return action;
		}

		public int getModifiers() {
			return modifiers;
		}

		public static class Pre extends MouseButton implements ICancellableEvent {
			public Pre(int button, int action, int modifiers) {
				super(button, action, modifiers);
			}
		}

		public static class Post extends MouseButton {
			public Post(int button, int action, int modifiers) {
				super(button, action, modifiers);
			}
		}
	}

	/**
	 * Only the scroll deltas are held in this stub; the loader's event also gives the cursor
	 * position and which mouse buttons are down.
	 */
	public static class MouseScrollingEvent extends InputEvent implements ICancellableEvent {
		private final double scrollDeltaX;
		private final double scrollDeltaY;

		public MouseScrollingEvent(double scrollDeltaX, double scrollDeltaY) {
			this.scrollDeltaX = scrollDeltaX;
			this.scrollDeltaY = scrollDeltaY;
		}

		public double getScrollDeltaX() {
			return scrollDeltaX;
		}

		public double getScrollDeltaY() {
			return scrollDeltaY;
		}
	}
}
