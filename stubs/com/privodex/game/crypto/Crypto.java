// Stand-in for the game's missing config decrypter (com.privodex.game.crypto.Crypto): decodes nothing.
// decrypt refuses (throws), so SecureText.decryptText returns "". Only a test may call setAnswers to
// give it a small table of (input -> output) answers; it holds no cipher and no key.
package com.privodex.game.crypto;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Crypto {
    private static volatile Map<String, String> answers = Collections.emptyMap();

    private Crypto() {
    }

    /**
     * For tests only: the answers decrypt gives, by input text. Null or an empty map removes them.
     */
    public static void setAnswers(Map<String, String> table) {
        answers = table == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(table));
    }

    /**
     * @return the answer a test set for this input, when a key is given
     * @throws UnsupportedOperationException otherwise: nothing is decoded
     */
    public static String decrypt(String data, String key) {
        String answer = key == null ? null : answers.get(data);
        if (answer == null)
            throw new UnsupportedOperationException("Crypto stand-in: decodes nothing");
        return answer;
    }
}
