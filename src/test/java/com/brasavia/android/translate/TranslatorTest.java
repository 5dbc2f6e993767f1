/*
 * Checks that Translator picks a language class only on an exact, case-sensitive name and
 * otherwise falls back to English.
 */
package com.brasavia.android.translate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TranslatorTest {

    @Test
    public void picksLanguageByExactNameElseEnglish() {
        // Clearing the shared instance shows that getInstance() without initInstance gives
        // English.
        Translator.instance = null;
        assertEquals(English.class, Translator.getInstance().getClass());

        String[] names = {"Dutch", "French", "German", "Italian", "Spanish"};
        Class<?>[] types = {Dutch.class, French.class, German.class, Italian.class, Spanish.class};
        for (int i = 0; i < names.length; i++) {
            Translator.initInstance(names[i]);
            assertEquals(types[i], Translator.getInstance().getClass());
        }
        // A lowercase name does not match, so the match is case-sensitive.
        Translator.initInstance("german");
        assertEquals(English.class, Translator.getInstance().getClass());
        Translator.initInstance("Klingon");
        // An unknown name gives English text.
        assertEquals("Loading...", Translator.getInstance().loading);
    }
}
