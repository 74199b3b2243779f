package app.keystore;

import me.elrania.app.im.androidkeystore.KeyStore;

/**
 * The key store DTSystemContext uses from Android 4.3 (API 18) on. It keeps its entries where
 * KeyStore does.
 */
public class KeyStoreClient extends KeyStore {

    /**
     * A new object on every call; nothing is cached here.
     */
    public static KeyStoreClient create() {
        return new KeyStoreClient();
    }
}
