/*
 * MigrationHandler runs this on a thread of its own; it waits about one second and then sets the
 * static activityCreated flag of MigrationTermAndConditionActivity to true.
 */
package fr.teltabex.betclic.authentication.screen;

class DelayedFlagRunnable implements Runnable
{
    final MigrationHandler handler;

    DelayedFlagRunnable(MigrationHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        // wait one second, then set the flag
        try
        {
            // An interrupted sleep is caught here, and the flag is still set, only sooner.
            Thread.sleep(1 * 1000);
        }
        catch (Exception ex)
        {

        }

        MigrationTermAndConditionActivity.activityCreated = true;
    }
}
