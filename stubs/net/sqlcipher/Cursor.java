// Stand-in for SQLCipher's net.sqlcipher.Cursor: the cursors of the stand-in database are Android's.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
