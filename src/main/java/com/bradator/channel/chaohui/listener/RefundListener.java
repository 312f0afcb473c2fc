/*
 * Single callback reporting a refund outcome as a status flag and a message.
 */
package com.bradator.channel.chaohui.listener;

public interface RefundListener {
   public void onResult(boolean status, String msg);

}
