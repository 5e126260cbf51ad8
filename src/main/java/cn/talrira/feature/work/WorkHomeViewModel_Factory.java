/*
 * Builds WorkHomeViewModel objects from an application-info repository and a news-info repository.
 * Each one arrives through its own Provider, stored in a final field. get() reads both and
 * forwards them to newInstance(), the direct constructor call, and create() is a static
 * alternative to the constructor.
 */
package cn.talrira.feature.work;

import javax.inject.Provider;

public final class WorkHomeViewModel_Factory implements Provider {
  private final Provider<IWorkApplicationInfoRepository> workApplicationInfoRepositoryProvider;

  private final Provider<IWorkNewsInfoRepository> workNewsInfoRepositoryProvider;

  public WorkHomeViewModel_Factory(
      Provider<IWorkApplicationInfoRepository> workApplicationInfoRepositoryProvider,
      Provider<IWorkNewsInfoRepository> workNewsInfoRepositoryProvider) {
    this.workApplicationInfoRepositoryProvider = workApplicationInfoRepositoryProvider;
    this.workNewsInfoRepositoryProvider = workNewsInfoRepositoryProvider;
  }

  @Override
  public WorkHomeViewModel get() {
    // The application-info provider is read first because arguments are evaluated left to right.
    // Nothing is cached, so each call yields a new view model.
    return newInstance(workApplicationInfoRepositoryProvider.get(), workNewsInfoRepositoryProvider.get());
  }

  public static WorkHomeViewModel_Factory create(
      Provider<IWorkApplicationInfoRepository> workApplicationInfoRepositoryProvider,
      Provider<IWorkNewsInfoRepository> workNewsInfoRepositoryProvider) {
    return new WorkHomeViewModel_Factory(workApplicationInfoRepositoryProvider, workNewsInfoRepositoryProvider);
  }

  public static WorkHomeViewModel newInstance(
      IWorkApplicationInfoRepository workApplicationInfoRepository,
      IWorkNewsInfoRepository workNewsInfoRepository) {
    return new WorkHomeViewModel(workApplicationInfoRepository, workNewsInfoRepository);
  }
}
