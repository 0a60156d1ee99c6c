#!/usr/bin/env bash
# Installs (if absent) and starts MariaDB and Redis from Debian's packages, then creates the
# database and user that src/main/resources/application.yml names (and datacenter_test, which the
# tests use). Run as root.
set -euo pipefail

if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server redis-server
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
  service mariadb start
fi
if ! redis-cli ping >/dev/null 2>&1; then
  redis-server --daemonize yes --dir /tmp
fi
for _ in $(seq 30); do
  mariadb-admin ping >/dev/null 2>&1 && redis-cli ping >/dev/null 2>&1 && break
  sleep 1
done

mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS datacenter DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS datacenter_test DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'datacenter'@'localhost' IDENTIFIED BY 'datacenter';
GRANT ALL PRIVILEGES ON datacenter.* TO 'datacenter'@'localhost';
GRANT ALL PRIVILEGES ON datacenter_test.* TO 'datacenter'@'localhost';
SQL
echo "MariaDB and Redis are up; databases datacenter and datacenter_test are ready."
