/*
 * Concrete game activity; all its behaviour comes from GameAppImpl.
 */
package com.valvivik.sglm;

public class MyGame extends GameAppImpl {
}
