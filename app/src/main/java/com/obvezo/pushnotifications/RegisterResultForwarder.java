/*
 * Sits between the server registration call and the caller's handler. On success it stores the new
 * token before passing the outcome on, and it forwards either outcome only when the task has a
 * handler.
 */
package com.obvezo.pushnotifications;

class RegisterResultForwarder implements PushNotifications.RegisterHandler {
  final RegisterTask task;
  final String token;
  
  RegisterResultForwarder(RegisterTask task, String token) {
    this.task = task;
    this.token = token;
  }
  
  @Override
  public void onRegisterFailed(String error) {
    if (task.handler != null) {
      task.handler.onRegisterFailed(error);
    }
  }

  @Override
  public void onRegistered() {
    task.notifications.storeRegistration(this.token);
    if (task.handler != null) {
      task.handler.onRegistered();
    }
  }
}
