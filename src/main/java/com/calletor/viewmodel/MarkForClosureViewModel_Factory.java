/*
 * Constructs MarkForClosureViewModel objects: create stores an ApiRepository source, get pulls a
 * repository from it on every call, and newInstance runs the view model's constructor.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class MarkForClosureViewModel_Factory implements ClipboardCallbackContract<MarkForClosureViewModel> {
  private final ClipboardCallbackContract<ApiRepository> repositoryProvider;

  /**
   * Private so instances come only from create; the source is stored as given, with no check for
   * null.
   */
  private MarkForClosureViewModel_Factory(
      ClipboardCallbackContract<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MarkForClosureViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static MarkForClosureViewModel_Factory create(
      ClipboardCallbackContract<ApiRepository> repositoryProvider) {
    return new MarkForClosureViewModel_Factory(repositoryProvider);
  }

  public static MarkForClosureViewModel newInstance(ApiRepository repository) {
    return new MarkForClosureViewModel(repository);
  }
}
