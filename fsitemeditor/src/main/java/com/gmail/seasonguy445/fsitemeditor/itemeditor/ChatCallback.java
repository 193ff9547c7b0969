/*
 * Single-method callback that receives one chat message as a string.
 */
package com.gmail.seasonguy445.fsitemeditor.itemeditor;

@FunctionalInterface
public interface ChatCallback {

    void execute(String value);

}
