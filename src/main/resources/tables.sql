-- Standardinhalte der Tabellen, von letto.imp.DefaultTables nach dem Anlegen der Tabellen ausgeführt.
-- Aktivitätstypen wie in InitDB.createActivityTypes; vorhandene Typen bleiben unverändert.
INSERT INTO activitytype (DESCRIPTION, IMAGENAME) SELECT 'Test', 'test.jpg' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM activitytype WHERE DESCRIPTION = 'Test');
INSERT INTO activitytype (DESCRIPTION, IMAGENAME) SELECT 'Folder', 'folder.png' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM activitytype WHERE DESCRIPTION = 'Folder');
INSERT INTO activitytype (DESCRIPTION, IMAGENAME) SELECT 'Document', 'pdf-24.png' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM activitytype WHERE DESCRIPTION = 'Document');
INSERT INTO activitytype (DESCRIPTION, IMAGENAME) SELECT 'Projekt', 'projekt.svg' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM activitytype WHERE DESCRIPTION = 'Projekt');
INSERT INTO activitytype (DESCRIPTION, IMAGENAME) SELECT 'InetLink', 'link.svg' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM activitytype WHERE DESCRIPTION = 'InetLink');
