/*
 * Declares a class with no members, so it holds no state and no behavior.
 */
package com.zenbetec.express.constants;

public class AppCountConsts {
}
