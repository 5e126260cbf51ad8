package io.rong.imkit.activity

/**
 * The chat image viewer started from an image message; closing it plays the scale-down exit set in
 * MyPicturePagerActivity2.
 */
class MyPicturePagerActivity : MyPicturePagerActivity2()
