/*
 * Builds the runtime's object graph by hand from factories and modules, keeping each provider in a
 * field. initialize creates the providers in dependency order, so each factory receives providers
 * assigned on earlier lines. The repository provider feeds most of the later ones, and appRunner
 * sits at the end of the chain. getConfig and getScheduler read from repository and appRunner.
 * Instances come from Builder, which needs a Context before build.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class AppComponent extends RuntimeComponent {
    public DependencyProvider<WorkDispatcher> dispatcher;

    public AppComponent(Context context) {
        initialize(context);
    }

    public static RuntimeComponent.ComponentBuilder builder() {
        return new Builder();
    }

    @Override
    public EventStorage getConfig() {
        return repository.get();
    }

    @Override
    public AppRuntime getScheduler() {
        return appRunner.get();
    }

    /**
     * Runs once, from the constructor. Moving a line above the line that assigns its inputs would
     * hand that factory a null field.
     */
    public final void initialize(Context context) {
        executor = ScopedProvider.of(ExecutorModule.executorProvider());
        appContext = InstanceProviders.of(context);
        configProvider =
                ConfigProviderFactory.create(appContext, EventClockModule.provider(), UptimeClockModule.provider());
        storeProvider = ScopedProvider.of(StoreProviderFactory.create(appContext, configProvider));
        cacheProvider = CacheProviderFactory.create(appContext, SchemaVersionModule.provider());
        repository = ScopedProvider.of(RepositoryFactory.create(EventClockModule.provider(), UptimeClockModule.provider(), StoreConfigModule.provider(), cacheProvider));
        scheduler = SchedulingConfigFactory.create(EventClockModule.provider());
        // The repository provider is passed as a raw DependencyProvider, so the one
        // SqlEventStorage provider can fill parameters of other declared types. jobManager,
        // syncEngine and dispatcher each take it twice in the same way.
        workerFactory = WorkerFactoryProvider.create(appContext, (DependencyProvider) repository, scheduler, UptimeClockModule.provider());
        jobManager =
                JobManagerFactory.create(executor, storeProvider, workerFactory, (DependencyProvider) repository, (DependencyProvider) repository);
        syncEngine =
                SyncEngineFactory.create(
                        appContext,
                        storeProvider,
                        (DependencyProvider) repository,
                        workerFactory,
                        executor,
                        (DependencyProvider) repository,
                        EventClockModule.provider());
        dispatcher = DispatcherFactory.create(executor, (DependencyProvider) repository, workerFactory, (DependencyProvider) repository);
        // Built last because it takes jobManager, syncEngine and dispatcher, which must already be
        // assigned.
        appRunner =
                ScopedProvider.of(AppRuntimeFactory.create(EventClockModule.provider(), UptimeClockModule.provider(), (DependencyProvider) jobManager, syncEngine, dispatcher));
    }

    public DependencyProvider<AppRuntime> appRunner;
    public DependencyProvider<Context> appContext;
    public DependencyProvider<Executor> executor;
    public DependencyProvider<SyncEngine> syncEngine;
    public DependencyProvider<JobManager> jobManager;
    public DependencyProvider<SqlEventStorage> repository;
    public DependencyProvider cacheProvider;
    public DependencyProvider<TaskScheduler> workerFactory;
    public DependencyProvider configProvider;
    public DependencyProvider storeProvider;
    public DependencyProvider<SchedulingConfig> scheduler;

    public static final class Builder implements RuntimeComponent.ComponentBuilder {
        public Context context;
        public Builder() {
        }

        @Override
        public Builder setContext(Context context) {
            // Null is rejected here through Checks.checkNotNull. build then passes the field to
            // Checks.checkBuilderRequirement with Context.class before any provider is created.
            Checks.checkNotNull(context);
            this.context = context;
            return this;
        }

        @Override
        public RuntimeComponent build() {
            Checks.checkBuilderRequirement(context, Context.class);
            return new AppComponent(context);
        }
    }
}
