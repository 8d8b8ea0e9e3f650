/*
 * Edits the users visible to the administration session. A table lists them, and a form below
 * shows one chosen user's name, unique code, language, login, password, authentication code,
 * groups and section permissions. setEditUser stores the chosen record in editUser and fillFields
 * copies its values into the form; the permissions and groupsCollection vectors are working copies
 * that change until a save. The public static methods take the panel as an argument and expose its
 * private state and actions to code outside the class. Every AccessManager query passes
 * AdministrationPanel.session, so that field must be set before the panel is built.
 */
package ro.ixsanix.utils.users.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ro.prinezo.utils.noarch.Validators;

import unnamed.AccessManager;
import unnamed.AddSelectedItemListener;
import unnamed.ComboSelectionListener2;
import unnamed.AppUtils;
import unnamed.ClearSelectionListener2;
import unnamed.UsersPanelActionListenerD;
import unnamed.DialogUtils;
import unnamed.SingleColumnTableModel;
import unnamed.ItemRemoveMouseListener;
import unnamed.IndexedItem;
import unnamed.KeyedPair;
import unnamed.ListTableModel;
import unnamed.NamedEntry;
import unnamed.NamedId;
import unnamed.TwoColumnTableModel;
import unnamed.RowRemoveMouseListener;
import unnamed.UsersPanelActionListenerC;
import unnamed.UsersPanelActionListenerB;
import unnamed.StockRecordWithLists;
import unnamed.TabColorPanel;
import unnamed.Translations;
import unnamed.UiStrings;
import unnamed.UsersTableModel2;
import unnamed.UsersPanelRefresher;
import unnamed.UserPopupMouseListener;

/**
 * Panel to perform operation of user management
 */
public class UsersPanel extends TabColorPanel {
    /**
     * Rows come from AccessManager.getUsers in loadUsers, converted by a UsersTableModel2 bound to
     * this panel.
     */
    private ListTableModel usersTm;
    /**
     * Shows the permissions vector; loadPermissions has to run after that vector is replaced or
     * changed for the table to reflect it.
     */
    private ListTableModel permissionsTm;
    /**
     * Shows groupsCollection; fillFields hands it the same vector it stores in that field.
     */
    private ListTableModel groupsTm;
    /**
     * The user being edited, or null while a new user is entered; saveUser picks update or create,
     * and deleteUser picks remove or just clear, by this value.
     */
    private StockRecordWithLists editUser;
    /**
     * Set once in the constructor; getUsersLogic hands it out.
     */
    private AccessManager usersLogic;
    /**
     * Login text
     */
    private JTextField login;
    /**
     * Nume text
     */
    private JTextField name;
    /**
     * Authentication code text
     */
    private JTextField codAutentificare;
    /**
     * Unique code text
     */
    private JTextField codUnic;
    /**
     * Email text
     */
    private JTextField emailText;
    /**
     * Combo for language selection
     */
    private JComboBox languageCombo;
    /**
     * Password text
     */
    private JPasswordField parola;
    /**
     * Repeat password text
     */
    private JPasswordField parolaAgain;
    /**
     * Button to insert / update user
     */
    private JButton saveButton;
    /**
     * Button to delete user
     */
    private JButton deleteButton;
    /**
     * Button to reset user values
     */
    private JButton resetButton;
    /**
     * Button to cancel changes
     */
    private JButton cancelButton;
    /**
     * Permissions of the current user
     */
    private Vector permissions = new Vector();
    /**
     * Collection of current user's groups
     */
    private Vector groupsCollection = new Vector();

    /**
     * Constructor - draw user controls
     * @param logic Application logic
     */
    @SuppressWarnings("unchecked")
    public UsersPanel(AccessManager logic) {
        // Stored first because the group, section and permission combos built below and loadUsers
        // at the end all query it.
        usersLogic = logic;
        // A UsersPanelRefresher bound to this panel is registered under USERS_CHANGED for as long
        // as the AccessManager keeps it.
        logic.addListener(new UsersPanelRefresher(this), AccessManager.USERS_CHANGED);
        /*
         * A table is created to list the users
         */
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.weightx = 1;
        // The outer grid has one column: the users table at row 0 with weighty 0.3 and the details
        // panel at row 1 with weighty 0.7, so extra height splits 30/70.
        constraints.weighty = 0.3D;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 0;
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints awaitingConstraints = new GridBagConstraints();
        awaitingConstraints.insets = new Insets(2, 2, 2, 2);
        awaitingConstraints.weightx = 0.5;
        awaitingConstraints.weighty = 1.0;
        awaitingConstraints.gridheight = 1;
        awaitingConstraints.gridwidth = 1;
        awaitingConstraints.anchor = GridBagConstraints.CENTER;
        awaitingConstraints.fill = GridBagConstraints.BOTH;
        awaitingConstraints.gridx = 0;
        awaitingConstraints.gridy = 0;
        // Five headers; stringClasses(5) supplies five matching column classes, and both arrays
        // must stay the same length.
        String[] usersHeaders = {UiStrings.login, "Nume", "Grupuri", "Limba", "Cod unic"};
        Class[] usersTypes = AppUtils.stringClasses(5);
        usersTm = new ListTableModel(usersHeaders, usersTypes, new UsersTableModel2(this));
        JTable table = new JTable(usersTm);
        table.addMouseListener(new UserPopupMouseListener(this, table));
        JScrollPane scroll = new JScrollPane(table);
        panel.add(scroll, awaitingConstraints);
        panel.setBorder(new TitledBorder("Utilizatori"));
        add(panel, constraints);
        /*
         * User details panel which allows modification
         */
        constraints.weighty = 0.7D;
        // The same constraints object is reused; only weighty and gridy change, placing the
        // details panel under the table.
        constraints.gridy++;
        panel = new JPanel(new GridBagLayout());
        GridBagConstraints presentConstraints = new GridBagConstraints();
        presentConstraints.insets = new Insets(2, 2, 2, 2);
        presentConstraints.weightx = 1.0D;
        presentConstraints.weighty = 0;
        presentConstraints.gridheight = 1;
        presentConstraints.gridwidth = 1;
        presentConstraints.anchor = GridBagConstraints.CENTER;
        presentConstraints.fill = GridBagConstraints.BOTH;
        presentConstraints.gridy = 0;
        // Details grid: row 0 holds three boxes side by side (personal, authentication, groups),
        // row 1 the permissions box across all three, row 2 the buttons.
        presentConstraints.gridx = 0;
        //Personal info
        JPanel tempPanel = new JPanel(new GridBagLayout());
        GridBagConstraints personalConstraints = new GridBagConstraints();
        personalConstraints.insets = new Insets(2, 2, 2, 2);
        personalConstraints.weightx = 1.0D;
        personalConstraints.weighty = 0;
        personalConstraints.gridheight = 1;
        personalConstraints.gridwidth = 1;
        personalConstraints.anchor = GridBagConstraints.CENTER;
        personalConstraints.fill = GridBagConstraints.HORIZONTAL;
        personalConstraints.gridx = 0;
        // Each row is a label at gridx 0 and its field at gridx 1; gridy advances per pair.
        personalConstraints.gridy = 0;
        tempPanel.add(new JLabel("Nume"), personalConstraints);
        personalConstraints.gridx++;
        name = new JTextField(10);
        tempPanel.add(name, personalConstraints);
        personalConstraints.gridy++;
        personalConstraints.gridx = 0;
        tempPanel.add(new JLabel("Cod unic"), personalConstraints);
        personalConstraints.gridx++;
        codUnic = new JTextField(10);
        tempPanel.add(codUnic, personalConstraints);
        personalConstraints.gridy++;
        personalConstraints.gridx = 0;
        tempPanel.add(new JLabel("Limba"), personalConstraints);
        personalConstraints.gridx++;
        // The list from getLanguages is cast to Vector; fillFields and saveUser cast each item to
        // NamedId, so it must hold NamedId values.
        languageCombo = new JComboBox((Vector) Translations.getInstance().getLanguages());
        tempPanel.add(languageCombo, personalConstraints);
        tempPanel.setBorder(new TitledBorder("Informatii personale"));
        panel.add(tempPanel, presentConstraints);
        //Authentication info
        presentConstraints.gridx++;
        tempPanel = new JPanel(new GridBagLayout());
        GridBagConstraints authenticationConstraints = new GridBagConstraints();
        authenticationConstraints.insets = new Insets(2, 2, 2, 2);
        authenticationConstraints.weightx = 1.0D;
        authenticationConstraints.weighty = 0;
        authenticationConstraints.gridheight = 1;
        authenticationConstraints.gridwidth = 1;
        authenticationConstraints.anchor = GridBagConstraints.CENTER;
        authenticationConstraints.fill = GridBagConstraints.HORIZONTAL;
        authenticationConstraints.gridx = 0;
        authenticationConstraints.gridy = 0;
        tempPanel.add(new JLabel(UiStrings.login), authenticationConstraints);
        authenticationConstraints.gridx++;
        login = new JTextField(10);
        tempPanel.add(login, authenticationConstraints);
        authenticationConstraints.gridy++;
        authenticationConstraints.gridx = 0;
        tempPanel.add(new JLabel(UiStrings.parola), authenticationConstraints);
        authenticationConstraints.gridx++;
        parola = new JPasswordField(10);
        tempPanel.add(parola, authenticationConstraints);
        authenticationConstraints.gridy++;
        authenticationConstraints.gridx = 0;
        tempPanel.add(new JLabel("Parola din nou"), authenticationConstraints);
        authenticationConstraints.gridx++;
        parolaAgain = new JPasswordField(10);
        tempPanel.add(parolaAgain, authenticationConstraints);
        authenticationConstraints.gridy++;
        authenticationConstraints.gridx = 0;
        tempPanel.add(new JLabel("Cod autentificare"), authenticationConstraints);
        authenticationConstraints.gridx++;
        codAutentificare = new JTextField(10);
        tempPanel.add(codAutentificare, authenticationConstraints);
        tempPanel.setBorder(new TitledBorder("Autentificare"));
        panel.add(tempPanel, presentConstraints);
        //Deal with user groups
        presentConstraints.gridx++;
        presentConstraints.fill = GridBagConstraints.BOTH;
        tempPanel = new JPanel(new GridBagLayout());
        GridBagConstraints groupsConstraints = new GridBagConstraints();
        groupsConstraints.insets = new Insets(2, 2, 2, 2);
        groupsConstraints.weightx = 1.0D;
        groupsConstraints.weighty = 0;
        groupsConstraints.gridheight = 1;
        groupsConstraints.gridwidth = 1;
        groupsConstraints.anchor = GridBagConstraints.CENTER;
        groupsConstraints.fill = GridBagConstraints.HORIZONTAL;
        groupsConstraints.gridx = 0;
        groupsConstraints.gridy = 0;
        // Group choices are read from AccessManager once, at construction, for the current
        // session.
        JComboBox groups = new JComboBox(usersLogic.getGroups(AdministrationPanel.session));
        tempPanel.add(groups, groupsConstraints);
        groupsConstraints.gridx = 1;
        groupsConstraints.gridy = 0;
        JButton addButton = new JButton(UiStrings.adauga);
        addButton.addActionListener(new AddSelectedItemListener(this, groups));
        tempPanel.add(addButton, groupsConstraints);
        groupsConstraints.weighty = 1.0D;
        groupsConstraints.gridx = 0;
        groupsConstraints.gridy = 1;
        groupsConstraints.fill = GridBagConstraints.BOTH;
        // The group table spans both cells of the row above (combo and Add button) and takes the
        // vertical weight.
        groupsConstraints.gridwidth = 2;
        String[] groupsHeaders = {UiStrings.grup};
        Class[] groupsTypes = AppUtils.stringClasses(1);
        groupsTm = new ListTableModel(groupsHeaders, groupsTypes, new SingleColumnTableModel());
        table = new JTable(groupsTm);
        table.addMouseListener(new ItemRemoveMouseListener(this, table));
        scroll = new JScrollPane(table);
        tempPanel.add(scroll, groupsConstraints);
        tempPanel.setBorder(new TitledBorder("Grupuri"));
        panel.add(tempPanel, presentConstraints);
        //Deal with user permissions
        presentConstraints.gridwidth = 3;
        presentConstraints.gridy++;
        presentConstraints.gridx = 0;
        presentConstraints.weighty = 1;
        presentConstraints.fill = GridBagConstraints.BOTH;
        tempPanel = new JPanel(new GridBagLayout());
        GridBagConstraints permissionsConstraints = new GridBagConstraints();
        permissionsConstraints.insets = new Insets(2, 2, 2, 2);
        permissionsConstraints.weightx = 1.0D;
        permissionsConstraints.weighty = 0;
        permissionsConstraints.gridheight = 1;
        permissionsConstraints.gridwidth = 1;
        permissionsConstraints.anchor = GridBagConstraints.CENTER;
        permissionsConstraints.fill = GridBagConstraints.HORIZONTAL;
        permissionsConstraints.gridx = 0;
        permissionsConstraints.gridy = 0;
        tempPanel.add(new JLabel("Sectiune"), permissionsConstraints);
        permissionsConstraints.gridx = 1;
        JComboBox sections = new JComboBox(usersLogic.getSections(AdministrationPanel.session));
        tempPanel.add(sections, permissionsConstraints);
        permissionsConstraints.gridx = 2;
        tempPanel.add(new JLabel("Permisii"), permissionsConstraints);
        permissionsConstraints.gridx = 3;
        // The section combo and this permission combo are both given to the Add listener;
        // addPermission takes a NamedEntry section and an IndexedItem permission.
        JComboBox perms = new JComboBox(usersLogic.getPermissions(AdministrationPanel.session));
        tempPanel.add(perms, permissionsConstraints);
        permissionsConstraints.gridx = 4;
        addButton = new JButton(UiStrings.adauga);
        addButton.addActionListener(new ComboSelectionListener2(this, sections, perms));
        tempPanel.add(addButton, permissionsConstraints);
        permissionsConstraints.weighty = 1;
        permissionsConstraints.fill = GridBagConstraints.BOTH;
        permissionsConstraints.gridx = 0;
        permissionsConstraints.gridy = 1;
        // Spans all five cells of the row above: two labels, two combos and the Add button.
        permissionsConstraints.gridwidth = 5;
        String[] permissionsHeaders = {"Sectiune", "Permisie"};
        Class[] permissionsTypes = AppUtils.stringClasses(2);
        permissionsTm = new ListTableModel(permissionsHeaders, permissionsTypes, new TwoColumnTableModel());
        table = new JTable(permissionsTm);
        table.addMouseListener(new RowRemoveMouseListener(this, table));
        scroll = new JScrollPane(table);
        tempPanel.add(scroll, permissionsConstraints);
        tempPanel.setBorder(new TitledBorder("Permisii"));
        panel.add(tempPanel, presentConstraints);
        //Put in the interface the user management buttons
        presentConstraints.gridy++;
        presentConstraints.fill = GridBagConstraints.HORIZONTAL;
        presentConstraints.weighty = 0;
        tempPanel = new JPanel(new GridBagLayout());
        GridBagConstraints buttonsConstraints = new GridBagConstraints();
        buttonsConstraints.insets = new Insets(2, 2, 2, 2);
        buttonsConstraints.weightx = 1.0D;
        buttonsConstraints.weighty = 0;
        buttonsConstraints.gridheight = 1;
        buttonsConstraints.gridwidth = 1;
        buttonsConstraints.anchor = GridBagConstraints.CENTER;
        // Buttons keep their preferred size, and each has weightx 1, so spare width is shared
        // among them; gridx steps 0, 2, 4, 6.
        buttonsConstraints.fill = GridBagConstraints.NONE;
        buttonsConstraints.gridx = 0;
        buttonsConstraints.gridy = 0;

        saveButton = new JButton(UiStrings.salveaza);
        saveButton.addActionListener(new UsersPanelActionListenerB(this));
        tempPanel.add(saveButton, buttonsConstraints);
        buttonsConstraints.gridx += 2;
        resetButton = new JButton("Valori initiale");
        resetButton.addActionListener(new UsersPanelActionListenerC(this));
        tempPanel.add(resetButton, buttonsConstraints);
        buttonsConstraints.gridx += 2;
        deleteButton = new JButton(UiStrings.sterge);
        deleteButton.addActionListener(new UsersPanelActionListenerD(this));
        tempPanel.add(deleteButton, buttonsConstraints);
        buttonsConstraints.gridx += 2;
        cancelButton = new JButton(UiStrings.renunta);
        cancelButton.addActionListener(new ClearSelectionListener2(this));
        tempPanel.add(cancelButton, buttonsConstraints);
        panel.add(tempPanel, presentConstraints);
        panel.setBorder(new TitledBorder(UiStrings.detalii));
        add(panel, constraints);
        // Runs last, once usersTm exists, to fill the user table.
        loadUsers();
    }

    /**
     * Left empty; all controls are built in the constructor.
     */
    @Override
    public void doStuff() {
    }

    /**
     * Loads the application administrate users
     */
    private void loadUsers() {
        // Replaces every row with the users AccessManager returns for the current session.
        usersTm.setData(usersLogic.getUsers(AdministrationPanel.session));
    }

    /**
     * Checks if the two passwords unified in the corresponding controls
     * @param password Password string
     * @param passwordAgain Repeat password string
     * @return True if the two password is the same
     */
    private boolean checkPasswordsMatch(String password, String passwordAgain) {
        // Compared with equals, so two empty strings match; on a mismatch both boxes are cleared
        // and focus returns to the first before false is returned.
        if (!password.equals(passwordAgain)) {
            DialogUtils.showNimbusMessage(this, "Parolele nu coincid", UiStrings.nuPotContinua);
            parola.setText("");
            parolaAgain.setText("");
            parola.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Loads current list of permissions
     */
    private void loadPermissions() {
        // setData is called again after each change to the vector, since the table shows only what
        // it was last given.
        permissionsTm.setData(permissions);
    }

    /**
     * Fill control values with current user value
     */
    private void fillFields() {
        // With a user selected, the form is filled from the record: name box from code, login box
        // from displayName, authentication code from unit, unique code from description.
        if (editUser != null) {
            name.setText(editUser.code);
            login.setText(editUser.displayName);
            // Copies are edited, not the record's own collections, so calling this again restores
            // the record's groups and permissions.
            permissions = new Vector(editUser.extras);
            loadPermissions();
            groupsCollection = new Vector(editUser.children);
            groupsTm.setData(groupsCollection);
            // Password boxes always start empty; on update, saveUser reads two empty boxes as
            // keeping the existing value.
            parola.setText("");
            parolaAgain.setText("");
            codAutentificare.setText(editUser.unit);
            codUnic.setText(editUser.description);
            // The combo shows the user's own language (kept in quantity), so a save keeps it.
            for (int i = 0; i < languageCombo.getItemCount(); i++) {
                // Example: quantity 2 selects the item whose NamedId id is 2; with no match the
                // previous selection stays, and a later match would override an earlier one.
                if (((NamedId) languageCombo.getItemAt(i)).id == editUser.quantity) {
                    languageCombo.setSelectedIndex(i);
                }
            }
            if (emailText != null) {
                emailText.setText(editUser.notes);
            }
        } else {
            // With no user, empty vectors and blank boxes prepare the form for a new entry; the
            // language combo keeps its current selection.
            permissions = new Vector();
            loadPermissions();
            groupsCollection = new Vector();
            groupsTm.setData(groupsCollection);
            login.setText("");
            parola.setText("");
            parolaAgain.setText("");
            name.setText("");
            codAutentificare.setText("");
            codUnic.setText("");
            if (emailText != null) {
                emailText.setText("");
            }
        }
    }

    /**
     * Removes the data from the users, permissions and groups tables
     */
    @SuppressWarnings("unchecked")
    public final void clearTables() {
        // Each model gets a new empty vector; the panel's own permissions, groupsCollection and
        // editUser are left as they are.
        usersTm.setData(new Vector());
        permissionsTm.setData(new Vector());
        groupsTm.setData(new Vector());
    }

    /**
     * Access method to refresh users table
     * @param panel Instance of current panel
     */
    public static void refreshUsers(UsersPanel panel) {
        panel.loadUsers();
    }

    /**
     * Access method to obtain user's groups
     * @param panel Panel for which the groups are collected
     * @return Vector storing user groups
     */
    public static Vector getGroupsCollection(UsersPanel panel) {
        // Returns the field's vector itself, so changes made through it are what saveUser passes
        // on; fillFields replaces the vector, so a reference kept across a selection change no
        // longer belongs to the form.
        return panel.groupsCollection;
    }

    /**
     * Access method to obtain table with user's groups
     * @param panel Panel from which groups are collected
     * @return Component to wrap user groups
     */
    public static ListTableModel getGroupsTable(UsersPanel panel) {
        return panel.groupsTm;
    }

    /**
     * Validates the entered values and creates a new user or updates the edited one
     * @param panel Instance of current panel
     */
    public static void saveUser(UsersPanel panel) {
        String nameString;
        String loginString;
        String passwd;
        String passwdAgain;
        NamedId language;
        String authCode;
        String uniqueCode;
        String emailText;
        // Checks stop at the first failure: name, then login, then login uniqueness, then
        // passwords; each failure shows a message and moves focus.
        if (!Validators.correctString(nameString = panel.name.getText())) {
            DialogUtils.showNimbusMessage(panel, "Nume incorect", UiStrings.nuPotContinua);
            panel.name.requestFocus();
        } else if (!Validators.correctString(loginString = panel.login.getText())) {
            DialogUtils.showNimbusMessage(panel, "Login name incorect", UiStrings.nuPotContinua);
            panel.login.requestFocus();
        } else {
            int id;
            // findUserId gives -1 for an unknown login. A known login passes only while editing
            // that same user: editing user 7 and keeping its login returns 7 and continues, while
            // a login owned by user 9 is rejected and cleared.
            if ((id = panel.usersLogic.findUserId(loginString)) != -1) {
                if (panel.editUser == null) {
                    DialogUtils.showNimbusMessage(panel, "Login deja inregistrat", UiStrings.nuPotContinua);
                    panel.login.setText("");
                    panel.login.requestFocus();
                    return;
                }

                if (panel.editUser.id != id) {
                    DialogUtils.showNimbusMessage(panel, "Login deja inregistrat", UiStrings.nuPotContinua);
                    panel.login.setText("");
                    panel.login.requestFocus();
                    return;
                }
            }

            // The password arrays are turned into Strings for the match check and the create or
            // update call.
            passwd = new String(panel.parola.getPassword());
            passwdAgain = new String(panel.parolaAgain.getPassword());
            // Only the selected NamedId's id is passed on.
            language = (NamedId) panel.languageCombo.getSelectedItem();
            authCode = panel.codAutentificare.getText();
            uniqueCode = panel.codUnic.getText();
            emailText = "";
            if (panel.emailText != null) {
                emailText = panel.emailText.getText();
            }
            if (panel.editUser == null) {
                // For a new user the passwords must match; a password that fails correctString
                // then needs confirmation in a dialog, which short-circuiting shows only in that
                // case. fillFields with editUser still null then clears the form for the next
                // entry.
                if (panel.checkPasswordsMatch(passwd, passwdAgain) && (Validators.correctString(passwd) || DialogUtils.confirm(panel, "Parola nesetata. Confirmati corectitudinea", UiStrings.confirmare))) {
                    panel.usersLogic.createUser(nameString, passwd, loginString, language.id, panel.groupsCollection, panel.permissions, authCode, uniqueCode, emailText);
                    panel.fillFields();
                }
            } else {
                // On update, two empty boxes pass the edited record's name field as the password;
                // if either box has text they must match, otherwise the save stops with only the
                // password boxes cleared.
                if (passwd.length() <= 0 && passwdAgain.length() <= 0) {
                    passwd = panel.editUser.name;
                } else if (!panel.checkPasswordsMatch(passwd, passwdAgain)) {
                    return;
                }

                panel.usersLogic.updateUser(panel.editUser, nameString, passwd, loginString, language.id, panel.groupsCollection, panel.permissions, authCode, uniqueCode, emailText);
                // Clearing editUser before fillFields blanks the form, so no user is selected
                // after a save.
                panel.editUser = null;
                panel.fillFields();
            }
        }
    }

    /**
     * Access method to refill the controls with the current user values
     * @param panel Instance of current panel
     */
    public static void resetFields(UsersPanel panel) {
        panel.fillFields();
    }

    /**
     * Removes the edited user and clears the controls
     * @param panel Current panel
     */
    public static void deleteUser(UsersPanel panel) {
        String error;
        if (panel.editUser != null) {
            // removeUser returns text; a string that passes correctString is shown as an error and
            // the user stays selected. Otherwise, or with nothing selected, the selection is
            // cleared and the form emptied.
            if (Validators.correctString(error = panel.usersLogic.removeUser(panel.editUser, AdministrationPanel.session))) {
                DialogUtils.showNimbusMessage(panel, error, UiStrings.nuPotContinua);
                return;
            }
        }
        panel.editUser = null;
        panel.fillFields();
    }

    /**
     * Access method to set the current user
     * @param panel Instance of current panel
     * @param user User to be edited
     */
    public static void setEditUser(UsersPanel panel, StockRecordWithLists user) {
        panel.editUser = user;
        panel.fillFields();
    }

    /**
     * Adds a permission to the current user
     * @param panel Instance of current panel
     * @param section Section to which the permission belongs
     * @param permissionData Permission to be added to the user
     */
    public static void addPermission(UsersPanel panel, NamedEntry section, IndexedItem permissionData) {
        // Built from the section's text, count and title and the permission's value and position;
        // contains relies on KeyedPair equality, so an equal pair is neither added twice nor
        // causes a reload.
        KeyedPair pair = new KeyedPair(section.text, permissionData.value, section.count, permissionData.position, section.title);
        if (!panel.permissions.contains(pair)) {
            panel.permissions.add(pair);
            panel.loadPermissions();
        }
    }

    /**
     * Access method to obtain user permissions
     * @param panel Panel from which permissions are collected
     * @return Vector storing the permissions to be applied for current user
     */
    public static Vector getPermissions(UsersPanel panel) {
        // Returns the field's vector itself; changes made through it show in the table only after
        // refreshPermissions.
        return panel.permissions;
    }

    /**
     * Access method to refresh permissions list
     * @param panel Instance of current panel
     */
    public static void refreshPermissions(UsersPanel panel) {
        panel.loadPermissions();
    }

    /**
     * Access method to obtain the application logic
     * @param panel Panel from which logic is collected
     * @return Object used to apply application logic
     */
    public static AccessManager getUsersLogic(UsersPanel panel) {
        return panel.usersLogic;
    }

    /**
     * Access method to component used to store users
     * @param panel Panel from which table is collected
     * @return Control to administrate users
     */
    public static ListTableModel getUsersTable(UsersPanel panel) {
        return panel.usersTm;
    }
}
