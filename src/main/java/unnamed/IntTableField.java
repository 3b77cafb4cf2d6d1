package unnamed;

public final class IntTableField extends TableBase {

    public int readInt() {
        // An offset of 0 means the field is absent from this table, so the read yields 0.
        int offset = offset(6);
        int value;
        if (offset != 0) {
            int fieldPos = offset + position;
            // the field holds a relative offset to the stored int
            int target = buffer.getInt(fieldPos) + fieldPos;
            value = buffer.getInt(target);
        } else {
            value = 0;
        }
        return value;
    }

}
