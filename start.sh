#!/usr/bin/env bash
# Startet letto auf Payara Micro (http://localhost:8080/letto/) zusammen mit den Stand-ins auf diesem Rechner:
# GreenMail-SMTP (Port 3025) und UnboundID-In-Memory-Verzeichnis (Port 10389, Einträge aus stubs/verzeichnis.ldif),
# beide gestartet von stubs/MailUndVerzeichnis.java, und den Lizenzserver-Platzhalter stubs/LizenzserverPlatzhalter.java
# (Port 8099). Ctrl-C beendet alles.
set -euo pipefail
cd "$(dirname "$0")"
SMTP_PORT=${SMTP_PORT:-3025}
LDAP_PORT=${LDAP_PORT:-10389}
LIZENZ_PORT=${LIZENZ_PORT:-8099}
export LIZENZSERVER_URL="http://localhost:$LIZENZ_PORT"

mvn -B -q package -DskipTests dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/stubs.cp
java -cp "$(cat target/stubs.cp)" stubs/MailUndVerzeichnis.java "$SMTP_PORT" "$LDAP_PORT" stubs/verzeichnis.ldif &
PIDS="$!"
java stubs/LizenzserverPlatzhalter.java "$LIZENZ_PORT" &
PIDS="$PIDS $!"
trap 'kill $PIDS 2>/dev/null' EXIT

# Einstellungen auf die Stand-ins richten (Verzeichnis immer, Mail nur wenn noch nicht eingestellt)
mariadb -uletto -p'<DB_PASSWORD>' letto <<SQL || echo "Einstellungen nicht gesetzt (Tabellen fehlen? siehe README: DefaultTables, InitDB)"
UPDATE Info SET wert = 'localhost:$LDAP_PORT' WHERE name = 'ADServer';
INSERT INTO globalconfig (NAME, TEXT) SELECT 'mailParams', 'mail.smtp.host=localhost;mail.smtp.port=$SMTP_PORT;from=letto@localhost;username=;pwd=;'
  FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM globalconfig WHERE NAME = 'mailParams');
SQL

mvn -B payara-micro:start
