// Stand-in for SQLCipher's net.sqlcipher.SQLException (SQLCipher ships native Android libraries only).
package net.sqlcipher;

public class SQLException extends android.database.SQLException {
    public SQLException() {
    }

    public SQLException(String error) {
        super(error);
    }

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
