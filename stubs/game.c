/* Stand-in for the native library "game" (engine and game code): empty, so that System.loadLibrary("game") finds it. */
