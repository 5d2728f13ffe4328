/*
 * A public class with no fields or methods, so it holds no state.
 */
package com.melmerix.tools.tvprojector.dlan;

public class TVRemoteController {
}
