/*
 * Holds a slot array and a count. Static accessors expose both to outside code, and protected ones
 * expose them to subclasses.
 */
package app.sync;

public abstract class SlotBuffer {
    private Slot[] slots;
    private int count;

    public static final int getCount(SlotBuffer buffer) {
        return buffer.count;
    }

    public static final Slot[] getSlots(SlotBuffer buffer) {
        return buffer.slots;
    }

    protected final int getSize() {
        return this.count;
    }

    protected final Slot[] getSlotArray() {
        return this.slots;
    }
}
