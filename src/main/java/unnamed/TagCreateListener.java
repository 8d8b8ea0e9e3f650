package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.tags.db.TagsImpl;
import ro.ixsanix.utils.tags.gui.TagsPanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Buton care inregistreaza un tag nou in baza de date
 */
public final class TagCreateListener implements ActionListener
{

    /** fereastra parinte */
    private JPanel panel;

    /** nume tag */
    private JTextField textField;

    /** panou taguri */
    private TagsPanel tagsPanel;

    /**
     * Buton care inregistreaza un tag nou in baza de date
     * @param tagsPanel panou taguri
     * @param textField nume tag
     * @param panel fereastra parinte
     */
    public TagCreateListener(TagsPanel tagsPanel,JTextField textField,JPanel panel)
    {
        this.tagsPanel = tagsPanel;
        this.textField = textField;
        this.panel = panel;
    }

    /**
     * Inregistreaza un tag nou in baza de date
     * @param e actiunea butonului
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        String val = textField.getText();
        // Empty or invalid names go to the else branch and nothing is written.
        if(Validators.correctString(val))
        {
            TagEntry ve = new TagEntry();
            ve.name = val;
            TagsDao dao = TagsDao.getInstance();
            // insereaza tagul si confirma tranzactia, altfel o anuleaza
            try
            {
                // getDao takes a pooled connection; the finally block must release it on every
                // path.
                TagsImpl impl = dao.getDao();
                impl.insertTagStatement.setString(1,ve.name);
                impl.insertTagStatement.execute();
                // Commit only after execute succeeds; a failure goes to rollback instead.
                dao.pool.commitConnection();
            }
            catch(SQLException ex)
            {
                Logger.logException(dao,ex);
                try
                {
                    // A failing rollback is only logged, so the connection is still released in
                    // finally.
                    dao.pool.rollbackConnection();
                }
                catch(SQLException ex1)
                {
                    Logger.logException(dao,ex1);
                }
            }
            finally
            {
                dao.pool.releaseConnection();
            }
            // Runs even if the insert failed, so the list is reloaded either way and the field is
            // cleared.
            tagsPanel.refresh();
            textField.setText("");
            textField.requestFocus();
            // Tells other listeners the tag list changed, for example panels that keep their own
            // copy.
            StockLogic.getInstance().notifyListeners(DisplayKeys.TAGS_CHANGED);
        }
        else
        {
            DialogUtils.showNimbusMessage(panel,UiStrings.tagCompletati,UiStrings.nuPotContinua);
            textField.requestFocus();
        }
    }
}
