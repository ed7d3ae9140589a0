/*
 * Callbacks for a dialog's cancel, OK and close actions, each receiving an int id.
 */
package com.valvalio.main.flowassistant;

public interface IMessageDialogListener {
  public void onDialogClickCancel(int id);

  public void onDialogClickOk(int id);

  public void onDialogClickClose(int id);
}
