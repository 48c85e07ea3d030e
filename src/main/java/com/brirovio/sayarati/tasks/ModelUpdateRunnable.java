/*
 * Hands MainActivity the stored update date of a model, read back by server id, together with the
 * task's database; the owner's context must be a MainActivity.
 */
package com.brirovio.sayarati.tasks;

import com.brirovio.sayarati.MainActivity;
import com.brirovio.sayarati.carstore.Marque;

class ModelUpdateRunnable implements Runnable
{
	final ModelInfoTask owner;
	final Marque model;

	ModelUpdateRunnable( final ModelInfoTask owner,
		final Marque model )
	{
		this.owner = owner;
		this.model = model;
	}

	@Override
	public void run()
	{
		((MainActivity) owner.context).onDatabaseUpdated(
			owner.database.getMarque( model.serverId ).updateDate, owner.database );
	}
}
