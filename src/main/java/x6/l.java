package x6;

/**
 * The base R8 merged kotlinx.serialization's kind objects into (SerialKind itself cannot be
 * extended outside its library); the int is the merged class id.
 */
public abstract class l {
    public final int classId;

    public l(int classId) {
        this.classId = classId;
    }
}
