package org.tornenex.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.tornenex.heatmap.Application;
import org.jdesktop.swingworker.SwingWorker;

/**
 * Presents a task that runs on a background thread. It displays a dialog with a progress
 * bar while the task is running, and calls a notification method when the task completes
 * or is cancelled by the user.
 *
 * @param <T> The type of value that this background task computes.
 */
public abstract class BackgroundTask<T> extends SwingWorker<T, Void> {

    private JDialog dialog;
    private JProgressBar progressBar;
    private JLabel label;
    private JPanel panel;

    /**
     * Constructs a new <code>BackgroundTask</code> object that will start processing when
     * the <code>execute</code> method is called, and present a dialog with the specified
     * content.
     *
     * @param title   The title of the dialog.
     * @param message The message to display in the dialog while the task is running.
     */
    protected BackgroundTask(String title, String message) {

        // Creates the dialog.
        dialog = new JDialog(Application.getCurrentFrame());
        UIUtil.setDialogBorder((JComponent) dialog.getContentPane());
        dialog.setTitle(title);

        // Lays out the panel within it.
        CellConstraints cc = new CellConstraints();

        panel = new JPanel(new FormLayout(
                "left:pref, 5dlu, left:pref:g, 5dlu, right:pref, 5dlu, right:pref",
                "pref"));
        // The ellipsis is appended to every message, so callers pass the text without one.
        label = new JLabel(message + "\u2026", IconManager.loadIcon("heatmap-32.gif"),
                JLabel.LEFT);
        panel.add(label, cc.xy(3, 1));

        // Adds an indeterminate progress bar and a stop button.
        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        panel.add(progressBar, cc.xy(5, 1));

        // A Stop button appears to the right of the progress bar.
        JButton stopButton = new JButton("Stop");
        panel.add(stopButton, cc.xy(7, 1));

        // The dialog is disposed before cancelling so it disappears at once. cancel(true) also
        // interrupts the worker thread, and done() then takes the cancelled path.
        ActionListener listener = new ActionListener() {

            /**
             * Closes the dialog and cancels the task.
             * @param e An <code>ActionEvent</code> object describing the event.
             */
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
                cancel(true);
            }
        };
        stopButton.addActionListener(listener);

        dialog.setResizable(false);
        // Closing the window cannot cancel the task; only the Stop button or the end of the task
        // removes the dialog.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.getContentPane().add(panel);
        UIUtil.showDialog(dialog);

    }

    /**
     * Closes the dialog, and calls the appropriate callback methods depending on how the
     * task completed: <code>cancelled</code>, <code>succeeded</code> or
     * <code>failed</code>, followed by <code>finished</code>.
     */
    protected final void done() {

        // done() runs on the event dispatch thread however the task ended, including after Stop
        // has already disposed the dialog.
        dialog.dispose(); // In case dispose() hasn't been called yet.

        // Tries to extract the value returned by the task, or cause of an exception.
        try {
            // Cancellation is checked first because get() on a cancelled task throws instead of
            // returning a value.
            if (isCancelled()) {
                cancelled();
            } else {
                try {
                    succeeded(get());
                } catch (InterruptedException e) {
                    // Not fired when the task completes.
                } catch (ExecutionException e) {
                    // The wrapped cause is reported rather than the ExecutionException, so its
                    // message is what the user sees.
                    failed(e.getCause());
                }
            }
        } finally {
            // Does whatever should be done after succeeded, failed or cancelled.
            finished();
        }
    }

    /**
     * Invoked if the task is cancelled (when <code>cancel</code> is called).
     */
    protected void cancelled() {
        // By default, this method does nothing.
    }

    /**
     * Invoked when the task has finished successfully. The result of the task's
     * computation is passed as the argument.
     *
     * @param result The value computed by the task.
     */
    protected void succeeded(T result) {
        // By default, this method does nothing.
    }

    /**
     * Invoked if an exception occurs during the task's computation.
     *
     * @param cause The cause of the exception.
     */
    protected void failed(Throwable cause) {

        // Overrides that call this method get both the stack trace on standard error and the error
        // dialog.
        cause.printStackTrace();

        // For an out of memory error, substitute an informative error message. For other
        // exceptions, use the exception's message, or a generic message if it doesn't have one.
        String text = cause instanceof OutOfMemoryError ? "Not enough memory available." :
                cause.getMessage();
        // An empty or missing message is replaced with generic text so the error dialog is never
        // blank.
        if (text == null || text.equals(""))
            text = "An error occurred.";

        // Displays a dialog to express an error message to the user.
        UIUtil.showErrorDialog(Application.getCurrentFrame(), text, dialog.getTitle());

    }

    /**
     * Invoked after the task has completed. If the task was cancelled, this method is
     * called after <code>cancelled</code>. If the task succeeded, this method is called
     * after <code>succeeded</code>. If the task failed, this method is called after
     * <code>failed</code>.
     */
    protected void finished() {
        // By default, this method does nothing.
    }

}
