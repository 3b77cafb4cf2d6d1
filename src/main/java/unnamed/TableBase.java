package unnamed;

import java.nio.ByteBuffer;

/**
 * A flatbuffer table: a position in a buffer, whose vtable gives each field's offset.
 */
public class TableBase {
    public ByteBuffer buffer;
    public int position;

    /**
     * Offset of the field at vtableOffset from the table start, or 0 when the field is absent.
     */
    public int offset(int vtableOffset) {
        // A table starts with a signed offset back to its vtable, subtracted from the table
        // position.
        int vtable = position - buffer.getInt(position);
        // The vtable's first short is its own size in bytes; an offset at or past it gives 0,
        // meaning the field is absent.
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
