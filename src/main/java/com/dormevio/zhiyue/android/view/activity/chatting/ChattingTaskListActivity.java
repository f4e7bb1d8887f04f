/*
 * Only carries Meta, the task id and title given to ChattingTaskListActivityController.onCreate as
 * its input argument.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

/**
 * Holds what the chatting page is opened with; the page itself is ChattingTaskListActivityController.
 */
public class ChattingTaskListActivity {
	public static class Meta {
		/** the task being chatted in, null for the list of all */
		public final String taskId;
		public final String title;

		public Meta(String taskId, String title) {
			this.taskId = taskId;
			this.title = title;
		}
	}
}
