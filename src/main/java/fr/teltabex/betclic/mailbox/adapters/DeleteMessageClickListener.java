package fr.teltabex.betclic.mailbox.adapters;

import android.view.View;

class DeleteMessageClickListener extends MailBoxListAdapter.PositionClickListener {

        final MailBoxListAdapter adapter;

        /**
         * Class for clicking on the trash item icon in order to delete a message.
         * 
         * @param position called position.
         */
        DeleteMessageClickListener(MailBoxListAdapter adapter, int position) {
            super(position);
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            adapter.showDeleteMailBoxMessageDialog(getPosition());
        }
    }
