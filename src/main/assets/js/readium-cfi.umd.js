/* readium-cfi.umd.js: the reader page links this file, but the app calls nothing in it, so it defines nothing. The functions the app calls are in Bridge.js. */
