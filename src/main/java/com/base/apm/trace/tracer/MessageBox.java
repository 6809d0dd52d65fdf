/*
 * Collects the string forms of messages along with a total cost, a message count and an info
 * label, and renders the summary fields in toString. Every method first asks PatchProxy whether a
 * patch handles the call; if so, it returns early or returns the patch's result. The add methods
 * never update totalCost or msgNum, so callers set those public fields themselves.
 */
package com.base.apm.trace.tracer;

import android.os.Message;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class MessageBox {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Keeps entries in insertion order and keeps duplicates.
   */
  private List<String> msgList = new ArrayList<>();
  public long totalCost;
  public int msgNum;
  private String info;

  public void addMessage(Message message) {
    if (PatchProxy.proxy(new Object[]{message}, this,
        changeQuickRedirect, false, 3681, new Class[]{Message.class
        }, Void.TYPE).isSupported) {
      return;
    }
    // Stores the message's text at add time, so later changes to the Message do not alter the
    // entry; a null message throws NullPointerException.
    msgList.add(message.toString());
  }

  public void addMessage(String msg) {
    if (PatchProxy.proxy(new Object[]{msg}, this,
        changeQuickRedirect, false, 3682, new Class[]{String.class
        }, Void.TYPE).isSupported) {
      return;
    }
    msgList.add(msg);
  }

  public void setInfo(String info) {
    if (PatchProxy.proxy(new Object[]{info}, this,
        changeQuickRedirect, false, 3683, new Class[]{String.class
        }, Void.TYPE).isSupported) {
      return;
    }
    this.info = info;
  }

  public List<String> getMessageInfo() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
        changeQuickRedirect, false, 3684, new Class[0], List.class);
    if (result.isSupported) {
      return (List<String>) result.result;
    }
    // Returns the live list rather than a copy, so edits made by callers change this box's
    // contents.
    return msgList;
  }

  @Override
  public String toString() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
        changeQuickRedirect, false, 3685, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    // msgList is left out. For example, totalCost 120, msgNum 3 and info null give
    // MessageBox{totalCost=120, msgNum=3, info='null'}.
    return "MessageBox{" +
           "totalCost=" + totalCost +
           ", msgNum=" + msgNum +
           ", info='" + info + '\'' +
           '}';
  }
}
