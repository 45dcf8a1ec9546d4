/*
 * Swaps System.out for a UTF-8 stream on an in-memory buffer, runs the call, then restores the
 * previous stream even if the call throws.
 */
package rh213424;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Capture ce qu'un appel affiche sur la sortie standard. */
final class Sortie {

    interface Appel {
        void lancer() throws Exception;
    }

    static String capturer(Appel appel) throws Exception {
        PrintStream ancienne = System.out;
        ByteArrayOutputStream tampon = new ByteArrayOutputStream();
        System.setOut(new PrintStream(tampon, true, StandardCharsets.UTF_8));
        try {
            appel.lancer();
        } finally {
            System.setOut(ancienne);
        }
        // Decoding with the same UTF-8 charset keeps accented output such as é intact.
        return tampon.toString(StandardCharsets.UTF_8);
    }
}
