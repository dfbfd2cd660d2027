// Stand-in for the encrypting SQLite open-helper factory: no package served for the JVM provides
// one, so it hands on to the framework's (unencrypted) helper; the passphrase is kept but unused.
package cipher;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class EncryptedHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private final SupportSQLiteOpenHelper.Factory framework = new FrameworkSQLiteOpenHelperFactory();
    private final char[] passphrase;

    public EncryptedHelperFactory(char[] passphrase, Options options) {
        this.passphrase = options.clearPassphrase ? new char[0] : passphrase;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return framework.create(configuration);
    }

    public static class Options {
        final boolean clearPassphrase;

        Options(boolean clearPassphrase) {
            this.clearPassphrase = clearPassphrase;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private boolean clearPassphrase = true;

            public Builder setClearPassphrase(boolean clearPassphrase) {
                this.clearPassphrase = clearPassphrase;
                return this;
            }

            public Options build() {
                return new Options(clearPassphrase);
            }
        }
    }
}
