/*
 * Stores the int passed to the constructor in a public final field that subclasses and callers
 * read.
 */
package x6;

/**
 * The common base of the serial kind objects in app.schema (SerialKind itself cannot be
 * extended outside its library); the int is the kind's class id.
 */
public abstract class l {
    public final int classId;

    public l(int classId) {
        this.classId = classId;
    }
}
