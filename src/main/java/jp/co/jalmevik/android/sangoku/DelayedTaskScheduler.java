/*
 * Runs one delayed ResourceFetcher at a time on a scheduled executor, and scheduling again cancels
 * the pending fetch. The callback must be set before schedule(). The callback, name and suffix are
 * copied into each fetcher when it is created. After cancel(), every public method throws
 * IllegalStateException.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class DelayedTaskScheduler implements Fetching.Scheduler{
	
	public DelayedTaskScheduler(final Context context, final String baseUrl, ServerConfig params) {
		this(context, baseUrl, params, null, null);
	}
	
	/**
	 * Null factories fall back to defaults: a single-threaded scheduler, so fetches never overlap,
	 * and a ResourceFetcher built from this context, baseUrl and params.
	 */
	DelayedTaskScheduler(final Context context, final String baseUrl, ServerConfig params,
			ExecutorFactory executorFactory, TaskFactory taskFactory) {
		
		this.params = params;
		this.context = context;
		this.baseUrl = baseUrl;
		
		if(executorFactory == null){
			executorFactory = new ExecutorFactory() {
				@Override
				public ScheduledExecutorService newExecutor() {
					return Executors.newSingleThreadScheduledExecutor();
				}
			};
		}
		this.executor = executorFactory.newExecutor();
		
		if(taskFactory == null){
			taskFactory = new TaskFactory() {
				@Override
				public ResourceFetcher create(ServerConfig params) {
					return new ResourceFetcher(context, baseUrl, params);
				}
			};
		}
		this.taskFactory = taskFactory;
	}
	
	@Override
	public synchronized void cancel(){
		// A second cancel() call throws instead of being ignored.
		checkNotCancelled();
		if(scheduledTask != null){
			// Passing false lets a fetch that is already running finish, unlike schedule(), which
			// interrupts it.
			scheduledTask.cancel(false);
		}
		executor.shutdown();
		cancelled = true;
	}
	
	@Override
	public synchronized void setCallback(Callback<DetailOuter.Detail> listener) {
		checkNotCancelled();
		this.listener = listener;
	}
	
	@Override
	public synchronized void schedule(long delayMillis, String fixName) {
		Log2.logVerbose(TextDecoder.decode("", -66) + baseUrl + TextDecoder.decode("", 16) + delayMillis);
		checkNotCancelled();
		// createTask copies the listener into the fetcher, so a null listener here would give a
		// task with no callback.
		if(listener == null){
			throw new IllegalStateException(TextDecoder.decode("", 5));
		}
		// Only the latest future is tracked; replacing it without cancelling would leave the
		// earlier fetch to run as well.
		if(scheduledTask != null){
			scheduledTask.cancel(true);
		}
		ResourceFetcher task = createTask(fixName);
		scheduledTask = executor.schedule(task,
				delayMillis, TimeUnit.MILLISECONDS);
	}
	
	@Override
	public synchronized void setName(String name){
		checkNotCancelled();
		this.name = name;
	}
	
	private synchronized final void checkNotCancelled(){
		if(cancelled){
			throw new IllegalStateException(StringDecoder.decode(6, ""));
		}
	}
	
	/**
	 * The name and listener are read at creation, so a later setName or setCallback does not reach
	 * a task already scheduled.
	 */
	private final ResourceFetcher createTask(String fixName) {
		ResourceFetcher task = taskFactory.create(params);
		task.setCallback(listener);
		task.setName(name);
		task.setSuffix(fixName);
		return task;
	}
	
	private Callback<DetailOuter.Detail> listener;
	private String name;
	private boolean cancelled;
	
	private final String baseUrl;
	private final ScheduledExecutorService executor;
	private final Context context;
	private final TaskFactory taskFactory;
	private ScheduledFuture<?> scheduledTask;
	private ServerConfig params;	
	
	interface ExecutorFactory{
		ScheduledExecutorService newExecutor();
	}
	
	interface TaskFactory {
		ResourceFetcher create(ServerConfig params);
	}
}
