// Stand-in for SQLCipher's net.sqlcipher.database.SupportFactory (Room's open-helper factory): hands
// on to androidx.sqlite's framework factory over Android's SQLite. The passphrase and hook are
// accepted and not used (no encryption).
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    private final FrameworkSQLiteOpenHelperFactory factory = new FrameworkSQLiteOpenHelperFactory();

    public SupportFactory(byte[] passphrase, SQLiteDatabaseHook hook) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return factory.create(configuration);
    }
}
