package com.elnovex.recognizer;

public final class R {
    private R() { }

    static public final class string {
        private string() { }

        static public final int app_name = 2131820614;
    }
}
