/*
 * Constructs a TechnicalIssueViewModel from an ApiRepository obtained through the provider stored
 * by create(). Each call to get() queries that provider and builds a new view model, while
 * newInstance() skips the provider.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class TechnicalIssueViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract repositoryProvider;

  private TechnicalIssueViewModel_Factory(
      ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TechnicalIssueViewModel get() {
    // The cast to ApiRepository throws ClassCastException when the provider returns another type.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  public static TechnicalIssueViewModel_Factory create(
      ClipboardCallbackContract repositoryProvider) {
    return new TechnicalIssueViewModel_Factory(repositoryProvider);
  }

  public static TechnicalIssueViewModel newInstance(ApiRepository repository) {
    return new TechnicalIssueViewModel(repository);
  }
}
