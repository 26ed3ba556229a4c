// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// the callback of a resource load.
package com.google.tagmanager;

interface LoadCallback<T> {

  enum Failure { NOT_AVAILABLE, IO_ERROR, SERVER_ERROR }

  void startLoad();

  void onSuccess(T result);

  void onFailure(Failure failure);
}
