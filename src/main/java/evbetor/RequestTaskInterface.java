/*
 * Callback that receives a request's result string and its task id.
 */
package evbetor;

public abstract class RequestTaskInterface {
	public abstract void postExecute(String result,int task_id);
}
